// Stand-in for the AppLovin SDK configuration (com.applovin:applovin-sdk), which no registry serves:
// the object handed to SdkInitializationListener once initialisation is done; the app reads nothing from it.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
