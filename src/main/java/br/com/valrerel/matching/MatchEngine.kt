/*
 * Ranks registered residents by how well their stored fields appear in a parcel label's text. The
 * label is normalized once, then analisarMorador normalizes each resident field the same way and
 * adds a fixed weight for every field found as a substring. Residents scoring zero are dropped,
 * the rest are capped at 100 and returned highest first. No state is kept between calls.
 */
package br.com.valrerel.matching

import br.com.valrerel.data.local.entities.MoradorEntity
import java.text.Normalizer

class MatchEngine {

    /**
     * Compara o texto da etiqueta com cadastro de moradores.
     * Retorna os candidatos ordenados pela maior pontuação.
     */
    fun encontrarPossiveisMoradores(
        textoEtiqueta: String,
        moradores: List<MoradorEntity>
    ): List<MatchResult> {
        val textoNormalizado = normalizar(textoEtiqueta)

        // Residents with no matching field come back null and are skipped; the sort is stable, so
        // tied scores keep the input order.
        return moradores.mapNotNull { morador ->
            analisarMorador(
                textoEtiqueta = textoNormalizado,
                morador = morador
            )
        }.sortedByDescending { resultado: MatchResult -> resultado.pontuacao }
    }

    private fun analisarMorador(
        textoEtiqueta: String,
        morador: MoradorEntity
    ): MatchResult? {
        var pontuacao = 0
        val motivos = mutableListOf<String>()

        val nomeNormalizado = normalizar(morador.nome)
        if (nomeNormalizado.isNotBlank()) {
            val partesNome = nomeNormalizado.split(" ")

            // Parts of two letters or fewer, such as DA or DE, are skipped; matching is by plain
            // substring, so ANA also hits inside MARIANA. Example: MARIA and SILVA both found give
            // 2 × 20 = 40.
            val acertosNome = partesNome.count { parte ->
                parte.length > 2 && textoEtiqueta.contains(parte)
            }

            if (acertosNome > 0) {
                pontuacao += acertosNome * 20
                motivos += "Nome"
            }
        }

        val enderecoNormalizado = normalizar(morador.endereco)
        if (enderecoNormalizado.isNotBlank()) {
            val partesEndereco = enderecoNormalizado.split(" ")

            val acertosEndereco = partesEndereco.count { parte ->
                parte.length > 2 && textoEtiqueta.contains(parte)
            }

            if (acertosEndereco > 0) {
                pontuacao += acertosEndereco * 8
                motivos += "Endereço"
            }
        }

        val numero = normalizar(morador.numero)
        if (morador.numero.isNotBlank() && textoEtiqueta.contains(numero)) {
            pontuacao += 15
            motivos += "Número"
        }

        val complemento = normalizar(morador.complemento)
        if (complemento.isNotBlank()) {
            val partesComplemento = complemento.split(" ")

            // Unlike name and address, two-character parts count here, so short tokens like AP or
            // 12 can score.
            val acertosComplemento = partesComplemento.count { parte ->
                parte.length > 1 && textoEtiqueta.contains(parte)
            }

            if (acertosComplemento > 0) {
                pontuacao += acertosComplemento * 10
                motivos += "Complemento"
            }
        }

        val apartamento = normalizar(morador.apartamento)
        if (morador.apartamento.isNotBlank() && textoEtiqueta.contains(apartamento)) {
            pontuacao += 15
            motivos += "Apartamento"
        }

        val bloco = normalizar(morador.bloco)
        if (morador.bloco.isNotBlank() && textoEtiqueta.contains(bloco)) {
            pontuacao += 10
            motivos += "Bloco"
        }

        val cep = normalizar(morador.cep)
        if (morador.cep.isNotBlank() && textoEtiqueta.contains(cep)) {
            pontuacao += 10
            motivos += "CEP"
        }

        // Phone digits must appear unbroken in the label; a number written with spaces or dashes
        // becomes separate digit groups and does not match.
        val whatsapp = somenteNumeros(morador.whatsapp)
        if (whatsapp.isNotBlank() && textoEtiqueta.contains(whatsapp)) {
            pontuacao += 5
            motivos += "WhatsApp"
        }

        if (pontuacao == 0) return null

        // Example: two name parts 40, two address parts 16, number 15, apartment 15, block 10 and
        // CEP 10 sum to 106, reported as 100; motivos lists fields in check order.
        return MatchResult(
            morador = morador,
            pontuacao = pontuacao.coerceAtMost(100),
            motivos = motivos
        )
    }

    /**
     * Normaliza texto para comparação.
     *
     * Remove acentos, coloca em maiúsculo e padroniza espaços.
     */
    private fun normalizar(texto: String): String {
        // Example: "Rua São João, 12" becomes RUA SAO JOAO 12; the comma turns into a space that
        // the whitespace step then collapses.
        return texto
            .uppercase()
            .let { textoMaiusculo ->
                Normalizer.normalize(textoMaiusculo, Normalizer.Form.NFD)
            }
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            .replace("[^A-Z0-9 ]".toRegex(), " ")
            .replace("\\s+".toRegex(), " ")
            .trim()
    }

    private fun somenteNumeros(texto: String): String {
        return texto.replace("\\D".toRegex(), "")
    }
}
