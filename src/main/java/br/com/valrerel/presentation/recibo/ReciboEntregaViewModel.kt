/*
 * Holds the state of the delivery receipt screen as a StateFlow of immutable ReciboEntregaUiState
 * copies. It reads the parcel id from the saved state and loads the resident and parcel data once
 * at creation. It then takes edits to the pickup fields and saves the receipt with a Base64
 * signature. enviarRecibo must succeed first, because it stores the reciboId that gerarPdf needs.
 * Each step replaces the whole state value with a copy, so fields not named in a step are kept.
 */
package br.com.valrerel.presentation.recibo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import br.com.valrerel.data.pdf.ReciboPdfGenerator
import br.com.valrerel.data.repository.ReciboEntregaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ReciboEntregaViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    private val repository = ReciboEntregaRepository(application)
    private val pdfGenerator = ReciboPdfGenerator(application)

    /**
     * A missing or non-numeric id becomes 0, for example "abc" gives null and then 0, which
     * carregar rejects as invalid.
     */
    private val encomendaId = savedStateHandle.get<String>("encomendaId")?.toLongOrNull() ?: 0L

    private val _uiState = MutableStateFlow(
        ReciboEntregaUiState(encomendaId = encomendaId)
    )

    val uiState: StateFlow<ReciboEntregaUiState> = _uiState

    init {
        carregar()
    }

    fun carregar() {
        // Rejects the id before any coroutine starts, so carregando stays false and the repository
        // is never called.
        if (encomendaId <= 0L) {
            _uiState.value = _uiState.value.copy(mensagemErro = "Encomenda invalida.")
            return
        }

        viewModelScope.launch {
            // Clears any earlier error so that a retry through carregar starts clean.
            _uiState.value = _uiState.value.copy(carregando = true, mensagemErro = null)

            val resultado = repository.carregarPreenchimento(encomendaId)

            if (resultado.isFailure) {
                _uiState.value = _uiState.value.copy(
                    carregando = false,
                    mensagemErro = resultado.exceptionOrNull()?.message ?: "Nao foi possivel carregar os dados do recibo."
                )
                return@launch
            }

            // The failure case has already returned, so getOrThrow does not throw here.
            val dados = resultado.getOrThrow()

            // Prefills the pickup person as the resident, with an empty document and "Proprio
            // morador" as the link. Any pickup edits made while loading are overwritten.
            _uiState.value = _uiState.value.copy(
                carregando = false,
                nomeMorador = dados.nomeMorador,
                enderecoMorador = dados.enderecoMorador,
                complementoMorador = dados.complementoMorador,
                whatsappMorador = dados.whatsappMorador,
                emailMorador = dados.emailMorador,
                transportadora = dados.transportadora,
                codigoRastreio = dados.codigoRastreio,
                textoOcr = dados.textoOcr,
                nomeRetirante = dados.nomeMorador,
                documentoRetirante = "",
                vinculoRetirante = "Proprio morador",
                mensagemErro = null
            )
        }
    }

    /**
     * Each setter also clears mensagemErro, so an old error disappears as soon as the user edits a
     * field.
     */
    fun alterarNomeRetirante(valor: String) {
        _uiState.value = _uiState.value.copy(nomeRetirante = valor, mensagemErro = null)
    }

    fun alterarDocumentoRetirante(valor: String) {
        _uiState.value = _uiState.value.copy(documentoRetirante = valor, mensagemErro = null)
    }

    fun alterarVinculoRetirante(valor: String) {
        _uiState.value = _uiState.value.copy(vinculoRetirante = valor, mensagemErro = null)
    }

    fun alterarObservacoes(valor: String) {
        _uiState.value = _uiState.value.copy(observacoes = valor, mensagemErro = null)
    }

    /**
     * The form fields are read once here, before the coroutine starts; edits made while saving are
     * not sent, and the saving state is rebuilt from this snapshot, so such edits are discarded
     * from the screen too.
     */
    fun enviarRecibo(assinaturaBase64: String) {
        val estado = _uiState.value

        viewModelScope.launch {
            _uiState.value = estado.copy(carregando = true, mensagemErro = null, mensagemSucesso = null)

            val resultado = repository.salvarReciboEEntregar(
                encomendaId = estado.encomendaId,
                nomeRetirante = estado.nomeRetirante,
                documentoRetirante = estado.documentoRetirante,
                vinculoRetirante = estado.vinculoRetirante,
                observacoes = estado.observacoes,
                assinaturaBase64 = assinaturaBase64
            )

            // Success sets enviado and stores reciboId, which gerarPdf depends on. Failure only
            // stops the loading state and keeps reciboId as it was.
            resultado
                .onSuccess { recibo ->
                    _uiState.value = _uiState.value.copy(
                        carregando = false,
                        enviado = true,
                        reciboId = recibo.id,
                        mensagemErro = null,
                        mensagemSucesso = "Recibo salvo. Agora voce pode gerar o PDF, imprimir, salvar ou enviar por e-mail."
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        carregando = false,
                        mensagemErro = error.message ?: "Nao foi possivel enviar o recibo."
                    )
                }
        }
    }

    fun gerarPdf() {
        val reciboId = _uiState.value.reciboId

        // A null or blank reciboId means enviarRecibo has not yet succeeded.
        if (reciboId.isNullOrBlank()) {
            _uiState.value = _uiState.value.copy(mensagemErro = "Recibo ainda nao foi salvo.")
            return
        }

        viewModelScope.launch {
            // The receipt is fetched again by id, so the PDF is built from stored data rather than
            // from the form state.
            val recibo = repository.buscarRecibo(reciboId)

            if (recibo == null) {
                _uiState.value = _uiState.value.copy(mensagemErro = "Recibo nao encontrado.")
                return@launch
            }

            val uri = pdfGenerator.gerarPdf(recibo)

            // Sets pdfUri but leaves carregando and any existing mensagemErro unchanged.
            _uiState.value = _uiState.value.copy(
                pdfUri = uri,
                mensagemSucesso = "PDF gerado. Escolha uma opcao abaixo."
            )
        }
    }
}
