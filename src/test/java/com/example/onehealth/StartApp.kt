/*
 * After the UI settles, takes the latest dialog's window, or the activity's window when no dialog
 * is showing. It copies the window's decor view into a bitmap of the same size and writes it as a
 * PNG at full quality, relative to the working directory.
 */
package com.example.onehealth

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Starts MainActivity and writes its first screen (the PIN dialog's window, if shown) to target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : ScreenTest() {
    @Test fun start() {
        rule.waitForIdle()
        val window = ShadowDialog.getLatestDialog()?.window ?: rule.activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        // The copy's callback is posted to the main looper; the next waitForIdle runs that looper
        // before the bitmap is compressed.
        PixelCopy.request(window, bitmap, {}, Handler(Looper.getMainLooper()))
        rule.waitForIdle()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
