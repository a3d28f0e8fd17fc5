/*
 * Wires up the app's providers from an AppModule. A context provider built from the module feeds
 * the factories for the sizer, the settings manager, prefs, the repository and the state model,
 * and each factory is wrapped in a DoubleCheck unless it already is one. The order of construction
 * matters because each factory takes providers built before it: the settings manager needs context
 * and config, the repository needs session, prefs and context, and the view model needs the
 * repository.
 */
package unnamed;

import android.content.Context;

public final class DependencyGraph {

  public Supplier<Context> contextProvider;
  public Supplier<StorageSizer> configProvider;
  public Supplier<Repository> repositoryProvider;
  public Supplier<AppSettingsManager> sessionProvider;
  public Supplier<Prefs> prefsProvider;
  public Supplier<StateModel> viewModelProvider;

  public DependencyGraph(AppModule module) {
    ContextProvider2 context = new ContextProvider2(module);
    // The context provider is stored unwrapped, while every other provider field holds a
    // DoubleCheck.
    contextProvider = context;
    // Each factory is wrapped so that it creates its instance only once.
    Supplier<StorageSizer> config = new ConfigFactory(context);
    Object unset = DoubleCheck.UNSET;
    if (!(config instanceof DoubleCheck)) {
      config = new DoubleCheck<>(config);
    }
    configProvider = config;
    Supplier<AppSettingsManager> session = new ContextBoundFactory(contextProvider, config);
    sessionProvider = !(session instanceof DoubleCheck) ? new DoubleCheck<>(session) : session;
    Supplier<Prefs> prefs = new PrefsFactory(contextProvider);
    if (!(prefs instanceof DoubleCheck)) {
      prefs = new DoubleCheck<>(prefs);
    }
    prefsProvider = prefs;
    Supplier<Repository> repository = new RepositoryFactory(sessionProvider, prefs, contextProvider);
    if (!(repository instanceof DoubleCheck)) {
      repository = new DoubleCheck<>(repository);
    }
    repositoryProvider = repository;
    Supplier<StateModel> viewModel = new ViewModelFactory(repository);
    viewModelProvider = !(viewModel instanceof DoubleCheck) ? new DoubleCheck<>(viewModel) : viewModel;
  }

}
