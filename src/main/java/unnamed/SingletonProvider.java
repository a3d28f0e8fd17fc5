/*
 * Serves one shared ConfigValues through INSTANCE: construction chains DefaultConfigValues into
 * ConfigWrapper into MemoizingSupplier, and get() only forwards to that chain.
 */
package unnamed;

public final class SingletonProvider implements Provider<ConfigValues> {
	
  public static final SingletonProvider INSTANCE = new SingletonProvider();
	
  public final Provider<ConfigValues> delegate;
	
  public SingletonProvider() {
	  
	DefaultConfigValues factory = new DefaultConfigValues();
	ConfigWrapper wrapper = new ConfigWrapper<>(factory);
    delegate = new MemoizingSupplier<>(wrapper);
  }

  @Override
  public final ConfigValues get() {
    return delegate.get();
  }
  
}
