/*
 * Lite message with two string fields, both starting as "" and exposed only through getters. One
 * shared default instance is created and registered when the class loads.
 */
package unnamed;

public final class StatusMessage extends GeneratedMessageLite<StatusMessage, ProtoLiteBuilder>
        implements ResultProvider {
    private static final StatusMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String firstValue = "";
    private String secondValue = "";

    static {
        // Registration happens once, at class load, so any lookup by StatusMessage.class returns
        // this object.
        StatusMessage statusMessage = new StatusMessage();
        DEFAULT_INSTANCE = statusMessage;
        GeneratedMessageLite.registerDefaultInstance(StatusMessage.class, statusMessage);
    }

    public static StatusMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object result)
    {
        // The argument is shifted down by one. For example i=1 gives the byte 1, i=3 the message
        // info, i=4 a new StatusMessage, i=5 a new ProtoLiteBuilder and i=6 the shared default.
        // Any other value, 2 included, returns null.
        switch(i - 1)
        {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[] { "", "", "" };
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
            return new StatusMessage();
            case 4:
            return new ProtoLiteBuilder();
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final String getFirstValue()
    {
        return firstValue;
    }

    public final String getSecondValue()
    {
        return secondValue;
    }
}
