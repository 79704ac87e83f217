/*
 * Immutable snapshot of dashboard figures. Only saudacao is required; every counter defaults to 0
 * and every list to empty, so the greeting alone builds a valid empty dashboard.
 */
package br.com.valrerel.presentation.dashboard

/**
 * Each count has a matching *Itens list, but nothing here forces a count to equal the size of its
 * list.
 */
data class DashboardUiState(
    val saudacao: String,
    val nomeEmpresa: String = "",
    val moradoresAtivos: Int = 0,
    val funcionariosAtivos: Int = 0,
    val encomendasPendentes: Int = 0,
    val encomendasRecebidasHoje: Int = 0,
    val encomendasEntreguesHoje: Int = 0,
    val encomendasEntreguesSemana: Int = 0,
    val encomendasEntreguesMes: Int = 0,
    val encomendasEntreguesAno: Int = 0,
    val encomendasEntreguesTotal: Int = 0,
    val encomendasRecebidasHojeItens: List<DashboardEncomendaItem> = emptyList(),
    val encomendasPendentesItens: List<DashboardEncomendaItem> = emptyList(),
    val encomendasEntreguesHojeItens: List<DashboardEncomendaItem> = emptyList(),
    val encomendasEntreguesSemanaItens: List<DashboardEncomendaItem> = emptyList(),
    val encomendasEntreguesMesItens: List<DashboardEncomendaItem> = emptyList(),
    val encomendasEntreguesAnoItens: List<DashboardEncomendaItem> = emptyList(),
    val encomendasEntreguesTotalItens: List<DashboardEncomendaItem> = emptyList()
)

/**
 * One display row; dataHora is already formatted text, and isEntregue is a flag kept apart from
 * the status text.
 */
data class DashboardEncomendaItem(
    val id: Long,
    val nomeMorador: String,
    val transportadora: String,
    val codigoRastreio: String,
    val dataHora: String,
    val status: String,
    val isEntregue: Boolean
)
