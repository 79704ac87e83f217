/*
 * Turns raw OCR text from a shipping label into a DadosEtiqueta. Pattern fields are scanned in the
 * whole text, while name, address and complement come from the first fitting line of a cleaned
 * line list. Any extractor that finds nothing returns an empty string.
 */
package br.com.valrerel.ocr

object EtiquetaParser {

    fun analisar(texto: String): DadosEtiqueta {
        // Lines are trimmed and blank ones dropped, so the line rules only see real content.
        val linhas = texto.lines()
            .map { it.trim() }
            .filter { it.isNotBlank() }

        return DadosEtiqueta(
            textoOriginal = texto,
            codigoRastreio = extrairCodigoRastreio(texto),
            cpf = extrairCpf(texto),
            cep = extrairCep(texto),
            transportadora = identificarTransportadora(texto),
            possivelNome = extrairPossivelNome(linhas),
            endereco = extrairEndereco(linhas),
            complemento = extrairComplemento(linhas)
        )
    }

    /**
     * The letter-digit-letter form is tried first, and a bare run of 9 to 20 digits is only the
     * fallback; e.g. AB123456789BR wins over any digit run.
     */
    private fun extrairCodigoRastreio(texto: String): String {
        val padroes = listOf(
            Regex("[A-Z]{2}\\d{9}[A-Z]{2}", RegexOption.IGNORE_CASE),
            Regex("\\b\\d{9,20}\\b")
        )

        return padroes
            .firstNotNullOfOrNull { it.find(texto)?.value }
            ?: ""
    }

    private fun extrairCpf(texto: String): String {
        // Dots and hyphen are optional, so 123.456.789-09 and 12345678909 both match; the first
        // hit is kept.
        return Regex("\\d{3}\\.?\\d{3}\\.?\\d{3}-?\\d{2}")
            .find(texto)
            ?.value
            ?: ""
    }

    private fun extrairCep(texto: String): String {
        // Accepts 01310-100 or 01310100, and the first such run anywhere in the text is taken.
        return Regex("\\d{5}-?\\d{3}")
            .find(texto)
            ?.value
            ?: ""
    }

    private fun identificarTransportadora(texto: String): String {
        val t = texto.uppercase()

        // Branches are checked in order and the first hit wins, so text with both SHOPEE and
        // CORREIOS yields Shopee.
        return when {
            t.contains("MERCADO LIVRE") -> "Mercado Livre"
            t.contains("SHOPEE") -> "Shopee"
            t.contains("AMAZON") -> "Amazon"
            t.contains("CORREIOS") -> "Correios"
            t.contains("SEDEX") -> "Correios"
            t.contains("PAC") -> "Correios"
            t.contains("JADLOG") -> "Jadlog"
            t.contains("LOGGI") -> "Loggi"
            t.contains("TOTAL EXPRESS") -> "Total Express"
            else -> ""
        }
    }

    private fun extrairPossivelNome(linhas: List<String>): String {
        return linhas.firstOrNull {
            val s = it.uppercase()

            // Skips label lines in either spelling; e.g. MARIA SILVA passes with 10 letters and
            // two words.
            !s.contains("DESTINATARIO") &&
                    !s.contains("DESTINATÁRIO") &&
                    !s.contains("REMETENTE") &&
                    !s.contains("ENDERECO") &&
                    !s.contains("ENDEREÇO") &&
                    it.count { ch -> ch.isLetter() } > 8 &&
                    it.split(" ").size >= 2
        } ?: ""
    }

    private fun extrairEndereco(linhas: List<String>): String {
        return linhas.firstOrNull {
            val s = it.uppercase()

            // These are substring tests, so a line counts when these letters appear anywhere in
            // it, even inside another word.
            s.contains("RUA") ||
                    s.contains("AV") ||
                    s.contains("AV.") ||
                    s.contains("AVENIDA") ||
                    s.contains("TRAVESSA") ||
                    s.contains("ALAMEDA") ||
                    s.contains("RODOVIA") ||
                    s.contains("ESTRADA")
        } ?: ""
    }

    private fun extrairComplemento(linhas: List<String>): String {
        return linhas.firstOrNull {
            val s = it.uppercase()

            // Uses the same first-match substring rule as extrairEndereco.
            s.contains("AP") ||
                    s.contains("APTO") ||
                    s.contains("APT") ||
                    s.contains("BLOCO") ||
                    s.contains("CASA") ||
                    s.contains("SALA") ||
                    s.contains("LOJA")
        } ?: ""
    }
}
