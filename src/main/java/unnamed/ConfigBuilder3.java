/*
 * Builder for ConfigMessage that starts from the message's default instance.
 */
package unnamed;

final public class ConfigBuilder3 extends GeneratedBuilder<ConfigMessage, ConfigBuilder3> implements ResultProvider {
	public ConfigBuilder3() {
		super(ConfigMessage.getDefaultInstance());
	}
}
