/*
 * Configuration subclass that only adds a zero DEFAULT_VALUE constant.
 */
package unnamed;

public class DefaultConfig extends Configs.BaseConfig {

    public static final int DEFAULT_VALUE = 0;

}
