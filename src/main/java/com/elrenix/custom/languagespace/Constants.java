package com.elrenix.custom.languagespace;

/**
 * Client credentials of the store's OAuth2 service; placeholders like the client id in APIURL.
 */
public class Constants {

    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
}
