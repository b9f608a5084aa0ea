/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package com.galroren.gamesdk.view.provider;

import androidx.core.content.FileProvider;

public class YLOSProvider extends FileProvider {
}
