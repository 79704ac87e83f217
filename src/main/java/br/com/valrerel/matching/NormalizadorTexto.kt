package br.com.valrerel.matching

import java.text.Normalizer

object NormalizadorTexto {

    /**
     * Normaliza texto para facilitar comparações.
     *
     * Exemplo:
     * Rua São João → RUA SAO JOAO
     */
    fun normalizar(texto: String): String {
        // Accents are removed before uppercasing. Characters outside A–Z, 0–9 and space become
        // single spaces.
        val semAcento = Normalizer.normalize(texto, Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")

        return semAcento
            .uppercase()
            .replace(Regex("[^A-Z0-9 ]"), " ")
            .replace(Regex("\\s+"), " ")
            .trim()
    }

    /**
     * Mantém apenas números.
     */
    fun apenasNumeros(texto: String): String {
        return texto.filter { caractere ->
            caractere.isDigit()
        }
    }

    /**
     * Verifica se a base normalizada contém o valor normalizado.
     */
    fun contemTexto(
        base: String,
        valor: String
    ): Boolean {
        val baseNormalizada = normalizar(base)
        val valorNormalizado = normalizar(valor)

        // An empty value would match any base, so it counts as no match.
        if (valorNormalizado.isBlank()) return false

        return baseNormalizada.contains(valorNormalizado)
    }

    /**
     * Verifica se os dígitos da base contêm os dígitos do valor.
     */
    fun contemNumero(
        base: String,
        valor: String
    ): Boolean {
        val baseNumeros = apenasNumeros(base)
        val valorNumeros = apenasNumeros(valor)

        // A value with no digits, such as "-", would otherwise match every base, so it returns
        // false.
        if (valorNumeros.isBlank()) return false

        // Digits are joined across separators. For example, base "(11) 9 8765" contains value
        // "119".
        return baseNumeros.contains(valorNumeros)
    }
}
