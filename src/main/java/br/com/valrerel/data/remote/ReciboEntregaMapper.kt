/*
 * Turns a stored delivery receipt into the DTO sent to the server, copying each field under its
 * snake_case name and rendering millisecond timestamps as local date-time strings without an
 * offset.
 */
package br.com.valrerel.data.remote

import br.com.valrerel.data.local.entities.ReciboEntregaEntity
import br.com.valrerel.data.remote.dto.ReciboEntregaDTO
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ReciboEntregaMapper {
    /**
     * retiradoEm is always formatted, while recebidoEm and enviadoEmailEm stay null in the DTO
     * when they are null in the entity.
     */
    fun toDTO(recibo: ReciboEntregaEntity): ReciboEntregaDTO = ReciboEntregaDTO(
        id = recibo.id,
        empresa_id = recibo.empresaId,
        encomenda_id = recibo.encomendaId,
        morador_id = recibo.moradorId,
        nome_morador = recibo.nomeMorador,
        endereco_morador = recibo.enderecoMorador,
        complemento_morador = recibo.complementoMorador,
        whatsapp_morador = recibo.whatsappMorador,
        email_morador = recibo.emailMorador,
        nome_retirante = recibo.nomeRetirante,
        documento_retirante = recibo.documentoRetirante,
        vinculo_retirante = recibo.vinculoRetirante,
        transportadora = recibo.transportadora,
        codigo_rastreio = recibo.codigoRastreio,
        texto_ocr = recibo.textoOcr,
        recebido_em = recibo.recebidoEm?.let { formatarDataHora(it) },
        retirado_em = formatarDataHora(recibo.retiradoEm),
        funcionario_id = recibo.funcionarioId,
        funcionario_nome = recibo.funcionarioNome,
        assinatura_base64 = recibo.assinaturaBase64,
        pdf_url = recibo.pdfUrl,
        enviado_email = recibo.enviadoEmail,
        enviado_email_em = recibo.enviadoEmailEm?.let { formatarDataHora(it) },
        observacoes = recibo.observacoes
    )

    /**
     * A new formatter is built for each call, with Locale.US so the digits stay ASCII, and with
     * the device's default time zone. Since no offset is written, 0L appears as
     * 1970-01-01T00:00:00 only on a UTC device.
     */
    private fun formatarDataHora(timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date(timestamp))
}
