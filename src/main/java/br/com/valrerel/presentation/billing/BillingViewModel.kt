/*
 * Loads billing data into one StateFlow that the screen observes, replacing the whole state by
 * copy at each step. Loading runs at creation and on each carregar call: it fetches plans, then
 * ensures a trial subscription, then fetches payments. A failure in either of the first two stops
 * the sequence, while a payments failure only sets the error. Selecting a plan only posts a
 * success message.
 */
package br.com.valrerel.presentation.billing

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import br.com.valrerel.data.remote.dto.PlanoDTO
import br.com.valrerel.data.repository.BillingRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BillingViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val repository = BillingRepository(application)

    private val _uiState = MutableStateFlow(BillingUiState())
    /**
     * The mutable flow is exposed under a read-only type, so only this class writes state.
     */
    val uiState: StateFlow<BillingUiState> = _uiState

    init {
        carregar()
    }

    /**
     * Each call launches a new coroutine without cancelling earlier ones, so overlapping reloads
     * write in whatever order they finish.
     */
    fun carregar() {
        viewModelScope.launch {
            // Clears old messages before any call, so a previous error or plan-selection notice
            // disappears while reloading.
            _uiState.value = _uiState.value.copy(
                carregando = true,
                mensagemErro = null,
                mensagemSucesso = null
            )

            val planosResult = repository.listarPlanosAtivos()
            // On failure the plans, subscription and payments keep their previous values and no
            // further calls are made.
            if (planosResult.isFailure) {
                val erro = planosResult.exceptionOrNull()
                _uiState.value = _uiState.value.copy(
                    carregando = false,
                    mensagemErro = erro?.message ?: "Nao foi possivel carregar os planos."
                )
                return@launch
            }

            // This is reached only after plans succeeded, so plans are stored even when this step
            // fails.
            val assinaturaResult = repository.garantirAssinaturaTrial()
            if (assinaturaResult.isFailure) {
                val erro = assinaturaResult.exceptionOrNull()
                _uiState.value = _uiState.value.copy(
                    carregando = false,
                    planos = planosResult.getOrThrow(),
                    mensagemErro = erro?.message ?: "Nao foi possivel carregar a assinatura."
                )
                return@launch
            }

            val pagamentosResult = repository.listarPagamentos()
            val assinatura = assinaturaResult.getOrNull()

            // A failure to load payments is reported but does not discard plans or subscription.
            _uiState.value = _uiState.value.copy(
                carregando = false,
                planos = planosResult.getOrThrow(),
                assinatura = assinatura,
                pagamentos = pagamentosResult.getOrNull().orEmpty(),
                assinaturaAtiva = repository.assinaturaEstaAtiva(assinatura),
                mensagemErro = pagamentosResult.exceptionOrNull()?.message,
                mensagemSucesso = null
            )
        }
    }

    /**
     * The plan is neither stored nor sent anywhere; only the messages change, and any error is
     * cleared.
     */
    fun selecionarPlano(plano: PlanoDTO) {
        _uiState.value = _uiState.value.copy(
            mensagemErro = null,
            mensagemSucesso = "Plano ${plano.nome} selecionado. A integracao com pagamento sera conectada na proxima etapa."
        )
    }
}
