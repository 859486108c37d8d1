/*
 * Robolectric test that boots MainActivity through the package's launch intent, lets queued work
 * finish, then renders the window's decor view into a PNG file. saveScreen can also be used on its
 * own for any laid-out view.
 */
package com.garvenia.layoutapps

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.garvenia.layoutapps.ui.main.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (see README): launches the app's launcher activity as the host does and
 * writes a picture of its screen to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The non-null assertion fails here if the package declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .setup().get()
        // Runs posted main-thread work, such as pending fragment transactions, before the screen
        // is drawn.
        ShadowLooper.idleMainLooper()
        // The screenshot system property, if set, overrides the output path.
        val file = File(System.getProperty("screenshot", "target/screenshots/main.png"))
        saveScreen(activity.window.decorView, file)
        println("Screenshot: ${file.absolutePath}")
    }

    companion object {
        fun saveScreen(view: android.view.View, file: File) {
            // createBitmap throws if the view has not been laid out and its width or height is 0.
            val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bmp))
            file.parentFile?.mkdirs()
            // PNG is lossless, so the quality value 100 has no effect.
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
