package br.com.valrerel.alerta

import android.content.Context
import android.content.Intent
import android.net.Uri
import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.local.entities.MoradorEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WhatsappAlertService{

    /**
     * Abre o WhatsApp (wa.me) com mensagem pronta para o morador.
     * Usa o telefone quando o WhatsApp do morador está em branco.
     */
    fun abrirWhatsapp(
        context: Context,
        morador: MoradorEntity,
        encomenda: EncomendaEntity,
        funcionarioNome: String
    ) {
        val telefoneBruto = morador.whatsapp.ifBlank { morador.telefone }
        // With no digits in either number, returns without opening anything.
        val telefone = telefoneBruto.normalizarTelefone()
            .ifBlank { return }

        val mensagem = montarMensagem(morador, encomenda, funcionarioNome)

        // Encoding keeps line breaks, accents and "&" in the message from breaking the query
        // string.
        val uri = Uri.parse("https://wa.me/$telefone?text=${Uri.encode(mensagem)}")

        context.startActivity(
            Intent(Intent.ACTION_VIEW, uri).apply {
                // Needed because the caller may pass a non-Activity context, such as the
                // application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

    private fun montarMensagem(
        morador: MoradorEntity,
        encomenda: EncomendaEntity,
        funcionarioNome: String
    ): String {
        // The stored epoch milliseconds are shown in the device's default time zone.
        val dataFormatada = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "BR"))
            .format(Date(encomenda.dataRecebimento))

        return buildString {
            appendLine("Olá, ${morador.nome}.")
            appendLine("")
            appendLine("Sua encomenda foi recebida na portaria.")
            appendLine("")
            appendLine("Data/Hora: $dataFormatada")
            appendLine("Recebida por: $funcionarioNome")

            // Blank optional fields are left out rather than printed empty.
            if (encomenda.transportadora.isNotBlank()) {
                appendLine("Transportadora: ${encomenda.transportadora}")
            }

            if (encomenda.codigoRastreio.isNotBlank()) {
                appendLine("Código/Rastreio: ${encomenda.codigoRastreio}")
            }

            appendLine("")
            appendLine("Por favor, retire na portaria.")
            appendLine("")
            appendLine("ValreRel")
        }
    }


    // Mantém só os dígitos e prefixa o código do país (55) quando falta
    private fun String.normalizarTelefone(): String {
        // For example, "(11) 98765-4321" becomes "11987654321" and is returned as "5511987654321".
        val numeros = filter { it.isDigit() }

        return when {
            numeros.isBlank() -> ""
            // Only a number longer than a domestic one (area code + 8 or 9 digits) already carries
            // the country code; a domestic number may itself start with area code 55.
            numeros.startsWith("55") && numeros.length > 11 -> numeros
            else -> "55$numeros"
        }
    }
}
