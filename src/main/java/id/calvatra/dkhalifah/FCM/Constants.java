package id.calvatra.dkhalifah.FCM;

public class Constants {

    /**
     * The channel MyNotificationManager creates and posts its notifications to.
     */
    public static final String CHANNEL_ID = "my_channel_01";
    public static final String CHANNEL_NAME = "Taksi";
    public static final String CHANNEL_DESCRIPTION = "https://app-server.example";
}
