package com.welrora.adapters.serialization

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.UUID

/**
 * Writes images that leave the bridge as PNG files into the app's files dir, and reads them back
 * from their file URIs.
 */
class BitmapSerializer(private val context: Context) {

    @Throws(IOException::class)
    fun serialize(bitmap: Bitmap): File {
        val directory = File(context.filesDir, DIRECTORY).apply { mkdirs() }
        val file = File(directory, "${UUID.randomUUID()}.png")
        file.outputStream().use { output ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                throw IOException("Image could not be written to $file")
            }
        }
        return file
    }

    companion object {
        private const val DIRECTORY = "welrora"

        /** Reading needs no context: the image is at [fileUri]. */
        @Throws(IOException::class)
        fun deserialize(fileUri: String): Bitmap {
            val file = File(URI(fileUri))
            return BitmapFactory.decodeFile(file.path) ?: throw IOException("No image at $fileUri")
        }
    }
}
