/*
 * Checks, with fixed inputs and exact assertions, how text is normalized and compared, how a
 * label's fields and carrier are read, and how residents are scored against label text. Each test
 * builds its own data, so they share no state and can run in any order.
 */
package br.com.valrerel.portaria

import br.com.valrerel.data.local.entities.MoradorEntity
import br.com.valrerel.matching.MatchEngine
import br.com.valrerel.matching.NormalizadorTexto
import br.com.valrerel.ocr.EtiquetaParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The text helpers and the label rules that reading a label rests on (pure code: no database, no stand-in). */
@RunWith(RobolectricTestRunner::class)
class TextoRegrasTest {

    @Test
    fun normalizadorTexto() {
        with(NormalizadorTexto) {
            assertEquals("RUA SAO JOAO", normalizar("Rua São João"))
            // Accents are folded, letters uppercased, punctuation and tabs turned into single
            // spaces, and the ends trimmed, so "ap. 12-b" becomes "AP 12 B".
            assertEquals("CONCEICAO AP 12 B", normalizar("  Conceição,\tap. 12-b  "))
            assertEquals("11987654321", apenasNumeros("(11) 98765-4321"))
            // Both sides are normalized before comparing, so extra spaces and case don't matter. A
            // needle that is empty, or becomes empty once normalized, like " - ", counts as no
            // match.
            assertEquals(listOf(true, true, false, false, false), listOf(
                contemTexto("Rua São João, 120", "sao  JOAO"),
                contemTexto("Av. Paulista", "av paulista"),
                contemTexto("Rua das Flores", "Flora"),
                contemTexto("Rua das Flores", ""),
                contemTexto("Rua das Flores", " - ")
            ))
            // Only digits are compared: "119-87" reduces to "11987", which occurs in
            // "11987654321". "-" has no digits, so it never matches.
            assertEquals(listOf(true, false, false), listOf(
                contemNumero("(11) 9 8765-4321", "119-87"),
                contemNumero("(11) 98765-4321", "4322"),
                contemNumero("(11) 98765-4321", "-")
            ))
        }
    }

    @Test
    fun codigoETransportadoraDaEtiqueta() {
        fun le(t: String) = EtiquetaParser.analisar(t).let { it.codigoRastreio to it.transportadora }
        // When the text has both an order number and a BR...BR tracking code, the tracking code is
        // taken.
        assertEquals("BR123456789BR" to "Correios", le("PEDIDO 4455667788\nSEDEX BR123456789BR"))
        // Without a tracking code, the order number becomes the code. The line names two carriers,
        // and "Mercado Livre" is the one reported.
        assertEquals("4455667788" to "Mercado Livre", le("Mercado Livre - Correios\nPedido 4455667788"))
        // A carrier can be found with no code, and an NF number is not taken as a code.
        assertEquals("" to "Jadlog", le("JADLOG\nNF 12345"))
        assertEquals("" to "", le("Entrega local"))
    }

    @Test
    fun camposDaEtiqueta() {
        // Name, street and complement come from the lines after the DESTINATARIO header. CEP and
        // CPF keep their punctuation.
        val d = EtiquetaParser.analisar("DESTINATARIO:\nMariana Souza\nRua das Flores 120\nBloco B Ap 31\nCEP 01234-567\nCPF 123.456.789-09")
        assertEquals(
            listOf("Mariana Souza", "Rua das Flores 120", "Bloco B Ap 31", "01234-567", "123.456.789-09"),
            listOf(d.possivelNome, d.endereco, d.complemento, d.cep, d.cpf)
        )
        val vazio = EtiquetaParser.analisar("  \n")
        // Blank input yields an empty string, not null, in all seven fields.
        assertEquals(List(7) { "" }, vazio.run { listOf(codigoRastreio, cpf, cep, transportadora, possivelNome, endereco, complemento) })
    }

    @Test
    fun pontuacaoDoMatchEngine() {
        // Only the fields being scored get values, and the id repeats the name.
        fun m(nome: String, endereco: String = "", complemento: String = "", whatsapp: String = "") = MoradorEntity(
            id = nome, empresaId = "E", nome = nome, cpf = "", telefone = "", whatsapp = whatsapp, email = "",
            cep = "", endereco = endereco, numero = "", complemento = complemento, bloco = "", apartamento = "",
            ramal = "", observacoes = "", ativo = true, atualizadoEm = 0
        )
        val moradores = listOf(
            m("Zé da Costa"),                                            // only "COSTA" counts: "ZE"/"DA" are too short
            m("José Damasio", whatsapp = "(11) 98765-4321"),             // accents folded, WhatsApp digits joined
            m("Ana Souza", "Rua das Flores 120", "Bloco B Ap 31"),       // 40 + 32 + 30 capped at 100
            m("Pedro Alves", "Avenida Central", whatsapp = "nao tem")     // no hit (a digitless WhatsApp is none): left out
        )
        val achados = MatchEngine().encontrarPossiveisMoradores(
            "JOSE DAMASIO COSTA - TEL 11987654321\nANA SOUZA RUA DAS FLORES 120 BLOCO B AP 31", moradores
        )
        // Results come sorted by descending score, with reasons in the fixed order Nome, Endereço,
        // Complemento, WhatsApp.
        assertEquals(
            listOf(
                Triple("Ana Souza", 100, listOf("Nome", "Endereço", "Complemento")),
                Triple("José Damasio", 45, listOf("Nome", "WhatsApp")),
                Triple("Zé da Costa", 20, listOf("Nome"))
            ),
            achados.map { Triple(it.morador.nome, it.pontuacao, it.motivos) }
        )
    }
}
