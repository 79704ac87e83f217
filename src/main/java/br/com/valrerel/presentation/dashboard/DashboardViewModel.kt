/*
 * Builds the dashboard screen state by merging live streams of the current company, residents,
 * staff and parcels into one DashboardUiState, which is recomputed whenever any source emits.
 * Parcels are split into pending and delivered. Delivered ones are then grouped by day, week,
 * month and year using device-local Calendar comparisons, and mapped to display items that carry
 * the resident's name. Delivery actions and logout run on the IO dispatcher. Logout wipes the
 * database and then flips a flag the screen observes.
 */
package br.com.valrerel.presentation.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.local.entities.EmpresaEntity
import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.local.entities.MoradorEntity
import br.com.valrerel.data.repository.AuthRepository
import br.com.valrerel.data.repository.LocalRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel do dashboard.
 *
 * Concentra saudacao, contadores, listas por periodo e acoes de encomendas.
 */
class DashboardViewModel(
    application: Application
) : AndroidViewModel(application) {
 
    /**
     * The repository and the company stream both read from this single database instance.
     */
    private val database = ValrerelDatabase.getInstance(application)
    private val authRepository = AuthRepository()
    private val repository = LocalRepository(
        empresaDao = database.empresaDao(),
        moradorDao = database.moradorDao(),
        funcionarioDao = database.funcionarioDao(),
        encomendaDao = database.encomendaDao()
    )
    /**
     * Starts false and is only set to true at the end of sair; nothing here resets it.
     */
    private val _logoutConcluido = MutableStateFlow(false)
    val logoutConcluido: StateFlow<Boolean> = _logoutConcluido.asStateFlow()

    /**
     * combine emits only after all four flows have emitted at least once. Until then the screen
     * sees initialValue, which has only the greeting. The greeting is recomputed only when data
     * changes, not when the clock moves. WhileSubscribed(5_000) keeps the upstream alive for five
     * seconds after the last collector leaves, so a quick resubscription does not restart the
     * queries.
     */
    val uiState: StateFlow<DashboardUiState> = combine(
        database.empresaDao().observarEmpresaAtual(),
        repository.listarMoradores(),
        repository.listarFuncionarios(),
        repository.listarEncomendas()
    ) { empresa, moradores, funcionarios, encomendas ->
        val recebidasHoje = encomendas.filter {
            // Counts every parcel received today by receipt time, whether or not it has since been
            // picked up.
            isHoje(it.dataRecebimento)
        }
        val pendentes = encomendas.filter { !it.retirado }
        val entregues = encomendas.filter { it.retirado }
        val entreguesHoje = entregues.filter {
            // A delivered parcel with no dataRetirada falls back to its receipt time, so it is
            // bucketed by when it arrived.
            isHoje(dataEntrega(it))
        }
        // The period lists overlap. A parcel delivered today is also in the week, month, year and
        // total lists.
        val entreguesSemana = entregues.filter {
            isSemanaAtual(dataEntrega(it))
        }
        val entreguesMes = entregues.filter {
            isMesAtual(dataEntrega(it))
        }
        val entreguesAno = entregues.filter {
            isAnoAtual(dataEntrega(it))
        }

        DashboardUiState(
            saudacao = saudacaoAtual(),
            nomeEmpresa = nomeEmpresa(empresa),
            moradoresAtivos = moradores.count { it.ativo },
            funcionariosAtivos = funcionarios.count { it.ativo },
            encomendasPendentes = pendentes.size,
            encomendasRecebidasHoje = recebidasHoje.size,
            encomendasEntreguesHoje = entreguesHoje.size,
            encomendasEntreguesSemana = entreguesSemana.size,
            encomendasEntreguesMes = entreguesMes.size,
            encomendasEntreguesAno = entreguesAno.size,
            encomendasEntreguesTotal = entregues.size,
            encomendasRecebidasHojeItens = recebidasHoje.toDashboardItems(moradores),
            encomendasPendentesItens = pendentes.toDashboardItems(moradores),
            encomendasEntreguesHojeItens = entreguesHoje.toDashboardItems(moradores),
            encomendasEntreguesSemanaItens = entreguesSemana.toDashboardItems(moradores),
            encomendasEntreguesMesItens = entreguesMes.toDashboardItems(moradores),
            encomendasEntreguesAnoItens = entreguesAno.toDashboardItems(moradores),
            encomendasEntreguesTotalItens = entregues.toDashboardItems(moradores)
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = DashboardUiState(saudacao = saudacaoAtual())
    )
 
    /**
     * Fire-and-forget: no result is returned, and the screen sees the change only through the
     * observed flows.
     */
    fun entregar(encomendaId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.marcarComoEntregue(encomendaId)
        }
    }

    fun desfazerEntrega(encomendaId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.desfazerEntrega(encomendaId)
        }
    }

    /**
     * The order matters. The flag is raised only after logout and the table wipe finish. If either
     * step throws, the coroutine ends and logoutConcluido stays false.
     */
    fun sair() {
        viewModelScope.launch(Dispatchers.IO) {
            authRepository.logout()
            // Apaga todos os dados locais.
            database.clearAllTables()
            // Sinaliza que o logout terminou.
            _logoutConcluido.value = true
        }
    }

    /**
     * Resident lookup is a linear search for each parcel. If no resident matches moradorId, the
     * item shows a placeholder name instead of failing.
     */
    private fun List<EncomendaEntity>.toDashboardItems(
        moradores: List<MoradorEntity>
    ): List<DashboardEncomendaItem> = map { encomenda ->
        val morador = moradores.find { it.id == encomenda.moradorId }

        // Delivered items show when they were handed over, with the same receipt-time fallback as
        // dataEntrega. Pending items show when they arrived.
        val dataBaseDoItem = if (encomenda.retirado) {
            dataEntrega(encomenda)
        } else {
            encomenda.dataRecebimento
        }

        DashboardEncomendaItem(
            id = encomenda.id,
            nomeMorador = morador?.nome ?: "Morador nao encontrado",
            transportadora = encomenda.transportadora.ifBlank { "Nao informada" },
            codigoRastreio = encomenda.codigoRastreio,
            dataHora = formatarData(dataBaseDoItem),
            status = if (encomenda.retirado) "Entregue" else "Pendente",
            isEntregue = encomenda.retirado
        )
    }

    private fun dataEntrega(encomenda: EncomendaEntity): Long {
        return encomenda.dataRetirada ?: encomenda.dataRecebimento
    }

    private fun saudacaoAtual(): String {
        // Uses the device's local hour. For example, 4 gives "Boa noite", 5 gives "Bom dia", 12
        // gives "Boa tarde" and 18 gives "Boa noite".
        val hora = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        return when (hora) {
            in 5..11 -> "Bom dia"
            in 12..17 -> "Boa tarde"
            else -> "Boa noite"
        }
    }

    private fun nomeEmpresa(empresa: EmpresaEntity?): String {
        // Returns an empty name until a company row exists.
        if (empresa == null) return ""
        // Razao social so substitui um nome fantasia em branco.
        return empresa.nomeFantasia.ifBlank { empresa.razaoSocial }
    }

    /**
     * Year and day-of-year are both compared in the default time zone, so the same day-of-year in
     * an earlier year does not match.
     */
    private fun isHoje(timestamp: Long): Boolean {
        val hoje = Calendar.getInstance()
        val data = Calendar.getInstance()
        data.timeInMillis = timestamp

        return hoje.get(Calendar.YEAR) == data.get(Calendar.YEAR) &&
                hoje.get(Calendar.DAY_OF_YEAR) == data.get(Calendar.DAY_OF_YEAR)
    }

    private fun isSemanaAtual(timestamp: Long): Boolean {
        val hoje = Calendar.getInstance()
        val data = Calendar.getInstance()
        data.timeInMillis = timestamp

        // WEEK_OF_YEAR follows the device locale's first day of week, and the week's own year
        // (weekYear) must also match, so week 1 of one year is not taken for week 1 of another.
        return hoje.weekYear == data.weekYear &&
                hoje.get(Calendar.WEEK_OF_YEAR) == data.get(Calendar.WEEK_OF_YEAR)
    }

    private fun isMesAtual(timestamp: Long): Boolean {
        val hoje = Calendar.getInstance()
        val data = Calendar.getInstance()
        data.timeInMillis = timestamp

        // The year check stops the same month of an earlier year from matching.
        return hoje.get(Calendar.YEAR) == data.get(Calendar.YEAR) &&
                hoje.get(Calendar.MONTH) == data.get(Calendar.MONTH)
    }

    private fun isAnoAtual(timestamp: Long): Boolean {
        val hoje = Calendar.getInstance()
        val data = Calendar.getInstance()
        data.timeInMillis = timestamp

        return hoje.get(Calendar.YEAR) == data.get(Calendar.YEAR)
    }

    private fun formatarData(timestamp: Long): String {
        // A new formatter is created on every call, so no SimpleDateFormat instance is shared
        // between threads. The output is in the default time zone, in the form day/month/year then
        // 24-hour time.
        val formato = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "BR"))
        return formato.format(Date(timestamp))
    }
}
