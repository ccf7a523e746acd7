/*
 * Holds this package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.solritia.doglanguagetranslatorjoke;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.solritia.doglanguagetranslatorjoke.permission.C2D_MESSAGE";
    }
}
