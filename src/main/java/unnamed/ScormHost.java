package unnamed;

/**
 * The screen that plays a SCORM course (ScormActivity), as its ProviderPresenter holds it.
 */
public interface ScormHost {
}
