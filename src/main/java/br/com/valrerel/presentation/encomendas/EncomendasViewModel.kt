/*
 * Merges three repository flows into one read-only UI state and keeps a separate form state that
 * the alterar setters edit. salvar checks the form, writes through the repository in
 * viewModelScope, then resets the form. A saved entry appears in uiState only when
 * listarEncomendas emits again.
 */
package br.com.valrerel.presentation.encomendas

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.repository.LocalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EncomendasViewModel(application: Application) : AndroidViewModel(application) {
    private val database = ValrerelDatabase.getInstance(application)
    private val repository = LocalRepository(
        database.empresaDao(), database.moradorDao(), database.funcionarioDao(), database.encomendaDao()
    )

    /**
     * combine waits until all three flows have emitted, then re-emits on any change.
     * WhileSubscribed(5_000) keeps upstream running 5 s after the last collector leaves, and the
     * empty EncomendasUiState() is the value until the first combination.
     */
    val uiState = combine(
        repository.listarEncomendas(),
        repository.listarMoradores(),
        repository.listarFuncionarios()
    ) { encomendas, moradores, funcionarios -> EncomendasUiState(encomendas, moradores, funcionarios) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EncomendasUiState())

    /**
     * Writes happen only in the setters, in salvar's error path and in its reset.
     */
    private val _form = MutableStateFlow(EncomendasFormState())
    val form: StateFlow<EncomendasFormState> = _form

    // Each edit also clears any previous error message
    fun alterarMorador(id: String) { _form.value = _form.value.copy(moradorId = id, erro = null) }
    fun alterarFuncionario(id: Long) { _form.value = _form.value.copy(funcionarioId = id, erro = null) }
    fun alterarTransportadora(valor: String) { _form.value = _form.value.copy(transportadora = valor, erro = null) }
    fun alterarCodigo(valor: String) { _form.value = _form.value.copy(codigoRastreio = valor, erro = null) }
    fun alterarTextoOcr(valor: String) { _form.value = _form.value.copy(textoOcr = valor, erro = null) }

    fun salvar() {
        val atual = _form.value
        // Only the morador is required: "" or "  " sets erro and returns without launching, while
        // funcionarioId 0 or a blank code are saved as they are.
        if (atual.moradorId.isBlank()) {
            _form.value = atual.copy(erro = "Cadastre ou selecione um morador.")
            return
        }
        // The save uses the fields captured in atual before launch, and the reset below replaces
        // the whole form, including edits made while the save was suspended.
        viewModelScope.launch {
            repository.salvarEncomenda(
                moradorId = atual.moradorId,
                funcionarioId = atual.funcionarioId,
                transportadora = atual.transportadora.ifBlank { "Nao informada" },
                codigoRastreio = atual.codigoRastreio,
                textoOcr = atual.textoOcr
            )
            _form.value = EncomendasFormState()
        }
    }

    /**
     * The call runs in viewModelScope, so it is cancelled if the ViewModel is cleared.
     */
    fun alternarRetirada(encomenda: EncomendaEntity) {
        viewModelScope.launch {
            repository.alternarRetirada(encomenda)
        }
    }
}
