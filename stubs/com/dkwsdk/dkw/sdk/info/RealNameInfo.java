/*
 * Stand-in for the DkwGameSdk channel SDK (stubs/, see README): a real-name check's result, which
 * this stand-in never reports.
 */
package com.dkwsdk.dkw.sdk.info;

public class RealNameInfo {
}
