/*
 * Stand-in for zxing-lite's com.king.zxing.CaptureActivity (its CameraX dependencies are not
 * served here): hands on to the served zxing-android-embedded scanner screen, which returns the
 * scanned text under "SCAN_RESULT".
 */
package com.king.zxing;

public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
