/*
 * Declares an app-specific FileProvider subclass that adds no behaviour.
 */
package com.jalsavex.video_pizarra;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
