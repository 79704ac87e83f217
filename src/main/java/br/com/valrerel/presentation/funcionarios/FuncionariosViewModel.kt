/*
 * Keeps form input in a MutableStateFlow updated by the edit methods and exposes stored employees
 * as a StateFlow. Saving validates the name, writes through the repository, then resets the form.
 */
package br.com.valrerel.presentation.funcionarios

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.local.entities.FuncionarioEntity
import br.com.valrerel.data.repository.LocalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FuncionariosViewModel(application: Application) : AndroidViewModel(application) {
    private val database = ValrerelDatabase.getInstance(application)
    private val repository = LocalRepository(
        database.empresaDao(),
        database.moradorDao(),
        database.funcionarioDao(),
        database.encomendaDao(),
    )
    /**
     * Keeps collecting for 5 seconds after the last subscriber leaves, and starts as an empty
     * list.
     */
    val funcionarios: StateFlow<List<FuncionarioEntity>> = repository.listarFuncionarios().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    private val _form = MutableStateFlow(FuncionariosFormState())
    val form: StateFlow<FuncionariosFormState> = _form

    /**
     * Each edit clears erro, hiding any shown validation message.
     */
    fun alterarNome(valor: String) { _form.value = _form.value.copy(nome = valor, erro = null) }
    fun alterarCargo(valor: String) { _form.value = _form.value.copy(cargo = valor, erro = null) }
    fun alterarTelefone(valor: String) { _form.value = _form.value.copy(telefone = valor, erro = null) }

    fun salvar() {
        val atual = _form.value
        // A blank or whitespace-only name sets erro and stops the save.
        if (atual.nome.isBlank()) {
            _form.value = atual.copy(erro = "Informe o nome do funcionario.")
            return
        }
        viewModelScope.launch {
            // Uses the snapshot taken before launch, and a blank cargo is stored as Portaria.
            repository.salvarFuncionario(atual.nome, atual.cargo.ifBlank { "Portaria" }, atual.telefone)
            // The form resets only after the write returns.
            _form.value = FuncionariosFormState()
        }
    }
}
