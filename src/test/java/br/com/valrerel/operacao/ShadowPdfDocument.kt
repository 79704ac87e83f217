package br.com.valrerel.operacao

import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Host stand-in for PdfDocument's native (Skia PDF) backend, which Robolectric lacks in every
 * graphics mode: the app's ReciboPdfGenerator runs unchanged, drawing on a recording canvas, and
 * writeTo emits a minimal PDF naming how many pages were finished.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * Robolectric makes one shadow per PdfDocument, so the count belongs to a single document.
     */
    private var paginas = 0

    @Implementation
    protected fun nativeCreateDocument(): Long = 1L

    @Implementation
    protected fun nativeFinishPage(documento: Long) {
        // Only finished pages are counted, so a page that was started and never finished is not
        // written.
        paginas++
    }

    @Implementation
    protected fun nativeWriteTo(documento: Long, saida: OutputStream, chunk: ByteArray) {
        // The chunk buffer is ignored and the whole text is written in one call.
        saida.write("%PDF-1.4\n% paginas: $paginas\n%%EOF\n".toByteArray())
    }

    @Implementation
    protected fun nativeClose(documento: Long) = Unit

    companion object {
        @JvmStatic
        @Implementation
        protected fun nativeStartPage(documento: Long, w: Int, h: Int, l: Int, t: Int, r: Int, b: Int): Long = 1L
    }
}
