package cn.cy.ychat.android;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Corrects the host: under Robolectric, InetAddresses.isNumericAddress says true for any name that
 * resolves ("localhost"), where Android says true only for an address literal. The OSS client asks
 * it to tell an IP endpoint from a host name. Registered in robolectric.properties.
 */
@Implements(InetAddresses.class)
public class NumericAddressShadow {

    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
