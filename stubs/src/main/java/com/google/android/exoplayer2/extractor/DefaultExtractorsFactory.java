// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (not served in the form the code calls): no extractors.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
