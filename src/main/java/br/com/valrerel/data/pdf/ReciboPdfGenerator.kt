/*
 * Renders a pickup receipt as a one-page PDF and returns a content URI that other apps can open.
 * gerarPdf draws the text from top to bottom on an A4-sized canvas by moving a running y
 * coordinate down. It hands the signature image to desenharAssinatura and each date to
 * formatarData. It then finishes the page, writes the file into the recibos folder of the app
 * cache and wraps the file with FileProvider. The page must be finished before writeTo is called.
 */
package br.com.valrerel.data.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.util.Base64

import androidx.core.content.FileProvider

import br.com.valrerel.data.local.entities.ReciboEntregaEntity

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uses the Context for the cache directory, the package name and FileProvider, and keeps no other
 * state, so each gerarPdf call builds its own separate document.
 */
class ReciboPdfGenerator(
    private val context: Context
) {

    /**
     * Each receipt field is drawn on a single line with no wrapping, and only observacoes is cut
     * short, to 90 characters. Calling this twice for the same recibo.id writes to the same file.
     */
    fun gerarPdf(
        recibo: ReciboEntregaEntity
    ): Uri {

        val pdfDocument = PdfDocument()

        // 595 by 842 points is A4 size at 72 points per inch, and this is page number 1.
        val pageInfo =
            PdfDocument.PageInfo.Builder(
                595,
                842,
                1
            ).create()

        val page =
            pdfDocument.startPage(pageInfo)

        val canvas = page.canvas

        val titlePaint = Paint().apply {
            textSize = 20f
            isFakeBoldText = true
        }

        val subtitlePaint = Paint().apply {
            textSize = 14f
            isFakeBoldText = true
        }

        val textPaint = Paint().apply {
            textSize = 12f
        }

        // y is the baseline of the next line of text, and each block adds a gap to it: 50 for the
        // title plus 36 gives 86 for the first subtitle.
        var y = 50f

        canvas.drawText(
            "ValreRel - Recibo de Entrega de Encomenda",
            40f,
            y,
            titlePaint
        )

        y += 36f

        canvas.drawText(
            "Dados do morador",
            40f,
            y,
            subtitlePaint
        )

        y += 22f

        canvas.drawText(
            "Nome: ${recibo.nomeMorador}",
            40f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "Endereco: ${recibo.enderecoMorador}",
            40f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "Complemento: ${recibo.complementoMorador}",
            40f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "WhatsApp: ${recibo.whatsappMorador}",
            40f,
            y,
            textPaint
        )

        y += 30f

        canvas.drawText(
            "Dados da encomenda",
            40f,
            y,
            subtitlePaint
        )

        y += 22f

        canvas.drawText(
            "Transportadora: ${recibo.transportadora}",
            40f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "Codigo de rastreio: ${recibo.codigoRastreio}",
            40f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "Recebido em: ${formatarData(recibo.recebidoEm)}",
            40f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "Retirado em: ${formatarData(recibo.retiradoEm)}",
            40f,
            y,
            textPaint
        )

        y += 30f

        canvas.drawText(
            "Retirante",
            40f,
            y,
            subtitlePaint
        )

        y += 22f

        canvas.drawText(
            "Nome: ${recibo.nomeRetirante}",
            40f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "Documento: ${recibo.documentoRetirante}",
            40f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "Vinculo: ${recibo.vinculoRetirante}",
            40f,
            y,
            textPaint
        )

        y += 30f

        // A blank observations field skips the heading and both gaps, which moves everything below
        // up by 22 plus 30, or 52 points.
        if (recibo.observacoes.isNotBlank()) {

            canvas.drawText(
                "Observacoes",
                40f,
                y,
                subtitlePaint
            )

            y += 22f

            canvas.drawText(
                recibo.observacoes.take(90),
                40f,
                y,
                textPaint
            )

            y += 30f
        }

        canvas.drawText(
            "Assinatura",
            40f,
            y,
            subtitlePaint
        )

        y += 16f

        // The image's top-left corner goes at the current y, and the image is stretched to 260 by
        // 100 whatever its original aspect ratio.
        desenharAssinatura(
            base64 = recibo.assinaturaBase64,
            canvas = canvas,
            x = 40f,
            y = y,
            largura = 260,
            altura = 100
        )

        // The 130 points cover the 100-point image plus a 30-point margin. The signature line is
        // drawn even when no image was decoded.
        y += 130f

        canvas.drawLine(
            40f,
            y,
            300f,
            y,
            textPaint
        )

        y += 18f

        canvas.drawText(
            "Assinatura do retirante",
            40f,
            y,
            textPaint
        )

        // Tracing the gaps, the footer baseline lands at y 600 without observations or 652 with
        // them, both inside the 842-point page height.
        y += 50f

        canvas.drawText(
            "Documento gerado pelo ValreRel.",
            40f,
            y,
            textPaint
        )

        pdfDocument.finishPage(page)

        val pasta =
            File(
                context.cacheDir,
                "recibos"
            )

        if (!pasta.exists()) {
            pasta.mkdirs()
        }

        // The file is named by id, so a receipt generated again later replaces the earlier file
        // instead of adding a new one.
        val arquivo =
            File(
                pasta,
                "recibo_${recibo.id}.pdf"
            )

        // The document is closed only after writeTo, because closing first would discard the page,
        // and also when writing fails, so its native memory is always released.
        try {
            FileOutputStream(arquivo).use { output ->
                pdfDocument.writeTo(output)
            }
        } finally {
            pdfDocument.close()
        }

        // The authority is the package name plus .fileprovider, and FileProvider only returns a
        // URI if the recibos cache folder is covered by that provider's path configuration.
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            arquivo
        )
    }

    /**
     * Decodes a Base64 image and draws it scaled with filtering, and a blank string draws nothing.
     * Any failure is caught so the PDF is still produced. That includes bad Base64 and the null
     * that BitmapFactory returns for unreadable image data, which then fails inside
     * createScaledBitmap.
     */
    private fun desenharAssinatura(
        base64: String,
        canvas: Canvas,
        x: Float,
        y: Float,
        largura: Int,
        altura: Int
    ) {

        if (base64.isBlank()) {
            return
        }

        try {

            val bytes =
                Base64.decode(
                    base64,
                    Base64.DEFAULT
                )

            val bitmap =
                BitmapFactory.decodeByteArray(
                    bytes,
                    0,
                    bytes.size
                )

            val escalado =
                Bitmap.createScaledBitmap(
                    bitmap,
                    largura,
                    altura,
                    true
                )

            canvas.drawBitmap(
                escalado,
                x,
                y,
                null
            )

        } catch (e: Exception) {
            // An unreadable signature is left out of the receipt
        }
    }

    /**
     * Treats the value as epoch milliseconds and formats it in the device's default time zone as
     * dd/MM/yyyy HH:mm with a 24-hour clock, and null gives Nao informado. A new formatter is
     * built on every call, so no SimpleDateFormat instance is shared.
     */
    private fun formatarData(
        timestamp: Long?
    ): String {

        if (timestamp == null) {
            return "Nao informado"
        }

        val formatador =
            SimpleDateFormat(
                "dd/MM/yyyy HH:mm",
                Locale("pt", "BR")
            )

        return formatador.format(
            Date(timestamp)
        )
    }
}
