/*
 * Registers an app-level Glide module so Glide's annotation processor generates the app's Glide
 * API.
 */
package dk.galvidex.sundhed.app.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GlideConfig : AppGlideModule()
