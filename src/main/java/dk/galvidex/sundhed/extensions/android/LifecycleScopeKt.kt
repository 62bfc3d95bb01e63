/*
 * Runs block in the owner's lifecycleScope each time the owner reaches RESUMED, cancelling it
 * whenever the owner leaves that state and restarting it on the next resume.
 */
package dk.galvidex.sundhed.extensions.android

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LifecycleOwner.launchOnResumed(block: suspend CoroutineScope.() -> Unit) {
    this.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED, block)
    }
}
