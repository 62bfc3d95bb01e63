/*
 * Base activity that lazily inflates a view binding with the subclass's factory and the activity's
 * layoutInflater, makes its root the content view during onCreate, then hands over to useBinding.
 */
package dk.galvidex.sundhed.extensions.android

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseDatabindingActivity<T : ViewBinding> : AppCompatActivity() {
    val binding: T by lazy {
        createBinding()(layoutInflater)
    }


    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        useBinding(savedInstanceState)
    }

    abstract protected fun createBinding(): (LayoutInflater) -> T

    protected open fun useBinding(savedInstanceState: Bundle?) {
        // Do nothing default.
    }
}
