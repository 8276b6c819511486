package id.calvatra.dkhalifah.FCM;

public class Constants {

    /**
     * The same channel id is passed as a literal in MyNotificationManager, so changing it here
     * alone does not move notifications to another channel.
     */
    public static final String CHANNEL_ID = "my_channel_01";
    public static final String CHANNEL_NAME = "Taksi";
    public static final String CHANNEL_DESCRIPTION = "https://app-server.example";
}
