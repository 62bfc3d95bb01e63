/*
 * Shows one image full screen with zoom. onCreate reads the image path and accessibility text from
 * the intent; onResume shows the progress bar and loads the path through Glide with this activity
 * as listener, whose two callbacks both hide the bar again.
 */
package dk.galvidex.sundhed.app.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import zenlevia.kotlin.logger.L
import dk.galvidex.sundhed.app.impl.TouchImageView
import dk.galvidex.sundhed.databinding.ActivityImageBinding
import dk.galvidex.sundhed.extensions.android.gone
import dk.galvidex.sundhed.extensions.android.visible

class ImageActivity : AppCompatActivity(), RequestListener<Drawable> {
    private val TAG = "ImageActivity"

    private val mImage: TouchImageView
        by lazy { binding.imageView }
    private val mProgressBar: ProgressBar
        by lazy { binding.imageProgressBar }
    private var mPath: String? = null


    private val binding by lazy { ActivityImageBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the same lazily inflated binding that mImage and mProgressBar read from, so both
        // refer to the views actually on screen.
        setContentView(binding.root)

        supportActionBar?.hide()

        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.apply {
            hide(WindowInsetsCompat.Type.systemBars())
        }


        // Caps zooming at a factor of 4.
        mImage.setMaxZoom(4f)


        // Grab the path from the intent
        intent.apply {
            // mPath stays null if the intent lacks a "url" extra; onResume still hands it to
            // Glide.
            mPath = getStringExtra("url")

            mImage.contentDescription = getStringExtra("INTENT_CONTENT_DESCRIPTION")
        }
    }

    /**
     * Returning false leaves the failure to Glide's normal handling; the progress bar is hidden
     * here too.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        mProgressBar.gone()

        L.debug(TAG, "onError")

        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        mProgressBar.gone()

        L.debug(TAG, "Image Loaded")

        // Returning false lets Glide set the drawable on mImage itself.
        return false

    }

    override fun onResume() {
        super.onResume()
        mProgressBar.visible()

        // Runs on every resume, so the image reloads each time the activity returns to the
        // foreground.
        Glide.with(this)
                .load(mPath)
                .centerInside()
                .listener(this)
                .into(mImage)
    }
}
