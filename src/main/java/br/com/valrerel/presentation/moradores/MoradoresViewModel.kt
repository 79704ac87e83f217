/*
 * Backs the residents screen by exposing stored residents as a StateFlow and managing one
 * add-resident form. The list comes from LocalRepository built over the ValrerelDatabase DAOs.
 * Each edit replaces the form's immutable MoradoresFormState with a copy. salvar validates the
 * required fields, saves in a coroutine and writes the outcome back into the form state.
 */
package br.com.valrerel.presentation.moradores

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.local.entities.MoradorEntity
import br.com.valrerel.data.repository.LocalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MoradoresViewModel(application: Application) : AndroidViewModel(application) {

    private val database = ValrerelDatabase.getInstance(application)
    private val repository = LocalRepository(
        empresaDao = database.empresaDao(),
        moradorDao = database.moradorDao(),
        funcionarioDao = database.funcionarioDao(),
        encomendaDao = database.encomendaDao()
    )

    /**
     * WhileSubscribed(5000) keeps the query running for 5 seconds after the last collector leaves,
     * so a brief stop such as a rotation does not restart it. The list reads as empty until the
     * first emission.
     */
    val moradores: StateFlow<List<MoradorEntity>> = repository.listarMoradores()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    private val _form = MutableStateFlow(MoradoresFormState())
    val form: StateFlow<MoradoresFormState> = _form

    fun alterarNome(valor: String) {
        // Every edit also clears salvoComSucesso, so a success notice disappears once the user
        // starts a new entry.
        _form.value = _form.value.copy(nome = valor, erro = null, salvoComSucesso = false)
    }

    fun alterarEndereco(valor: String) {
        _form.value = _form.value.copy(endereco = valor, erro = null, salvoComSucesso = false)
    }

    fun alterarComplemento(valor: String) {
        _form.value = _form.value.copy(complemento = valor, erro = null, salvoComSucesso = false)
    }

    fun alterarWhatsapp(valor: String) {
        _form.value = _form.value.copy(whatsapp = valor, erro = null, salvoComSucesso = false)
    }

    fun limparMensagem() {
        _form.value = _form.value.copy(erro = null, salvoComSucesso = false)
    }

    fun salvar() {
        val atual = _form.value

        // Name, address and WhatsApp are checked in that order, and only the first missing one is
        // reported. complemento may be empty, and no value is trimmed.
        if (atual.nome.isBlank()) {
            _form.value = atual.copy(erro = "Informe o nome.")
            return
        }
        if (atual.endereco.isBlank()) {
            _form.value = atual.copy(erro = "Informe o endere\u00e7o.")
            return
        }
        if (atual.whatsapp.isBlank()) {
            _form.value = atual.copy(erro = "Informe o WhatsApp.")
            return
        }

        viewModelScope.launch {
            // Uses the snapshot taken when salvar was called, so both the saved values and any
            // restored form come from that snapshot.
            _form.value = atual.copy(salvando = true, erro = null)
            val resultado = try {
                repository.salvarMorador(
                    nome = atual.nome,
                    endereco = atual.endereco,
                    complemento = atual.complemento,
                    whatsapp = atual.whatsapp
                )
            } catch (erro: Exception) {
                // A thrown exception keeps the typed values so the user can retry.
                _form.value = atual.copy(
                    salvando = false,
                    erro = erro.message ?: "Erro ao salvar morador."
                )
                return@launch
            }

            if (resultado.isSuccess) {
                _form.value = MoradoresFormState(salvoComSucesso = true)
            } else {
                // A failed Result still counts as saved: the form is cleared and flagged as a
                // success, with the error text shown alongside.
                _form.value = MoradoresFormState(
                    erro = resultado.exceptionOrNull()?.message
                        ?: "Morador salvo localmente, mas nao sincronizado com o Supabase.",
                    salvoComSucesso = true
                )
            }
        }
    }
}
