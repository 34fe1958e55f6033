/*
 * Resolves this app's external storage directories, with a shortcut for the pictures subdirectory;
 * either call may return null.
 */
package ellevex.android.utils

import android.content.Context
import android.os.Environment
import java.io.File

fun externalFilesDir(context: Context, type: String? = null) = context.getExternalFilesDir(type)


fun picturesDir(context: Context): File? = externalFilesDir(context, Environment.DIRECTORY_PICTURES)
