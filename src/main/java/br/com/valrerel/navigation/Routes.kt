/*
 * Holds the route strings for the navigation graph, plus a builder that fills the receipt route's
 * argument slot with a concrete id.
 */
package br.com.valrerel.navigation

object Routes {
    const val LOGIN = "login"
    const val REGISTER = "register"
    const val DASHBOARD = "dashboard"
    const val MORADORES = "moradores"
    const val FUNCIONARIOS = "funcionarios"
    const val ENCOMENDAS = "encomendas"
    const val CONFIGURACOES = "configuracoes"
    const val OCR = "ocr"
    const val BILLING = "billing"
    const val RECIBO_ENTREGA = "recibo_entrega"
    const val RECIBO_ENTREGA_ARG = "encomendaId"
    const val RECIBO_ENTREGA_ROUTE = "$RECIBO_ENTREGA/{$RECIBO_ENTREGA_ARG}"

    /**
     * For id 42 this gives "recibo_entrega/42", which matches RECIBO_ENTREGA_ROUTE.
     */
    fun reciboEntrega(encomendaId: Long): String = "$RECIBO_ENTREGA/$encomendaId"
}
