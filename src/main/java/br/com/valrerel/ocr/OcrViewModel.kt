/*
 * Reads a parcel label and suggests which residents it belongs to. It takes a photo through
 * CameraX, runs ML Kit Latin text recognition, parses the text with EtiquetaParser, loads
 * residents from the local repository and asks MatchEngine for candidates. Progress, results and
 * errors go out through one StateFlow. The camera path runs lerEtiquetaComCamera, then
 * processarImagem, then analisarTexto, while manual text enters analisarTexto directly.
 * registrarEncomenda saves a parcel, and by default it takes its fields from the last analysed
 * label, so it is normally called after an analysis has finished.
 */
package br.com.valrerel.ocr

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.repository.LocalRepository
import br.com.valrerel.matching.MatchEngine
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class OcrViewModel(application: Application) : AndroidViewModel(application) {

    private val database = ValrerelDatabase.getInstance(application)
    private val repository = LocalRepository(
        empresaDao = database.empresaDao(),
        moradorDao = database.moradorDao(),
        funcionarioDao = database.funcionarioDao(),
        encomendaDao = database.encomendaDao()
    )
    private val matchEngine = MatchEngine()

    /**
     * Every update copies the current value and changes only some fields, so fields a step does
     * not touch, such as earlier matches, survive until they are overwritten or limparResultado
     * runs.
     */
    private val _uiState = MutableStateFlow(OcrUiState())
    val uiState: StateFlow<OcrUiState> = _uiState

    /**
     * Skips the camera and recognizer and goes straight to parsing and matching. carregando is
     * not set here.
     */
    fun analisarTextoManual(texto: String) {
    viewModelScope.launch {
        analisarTexto(texto)
    }
}

    fun limparResultado() {
        // Replacing the state with a fresh default clears the text, parsed data, matches, error
        // and carregando together.
        _uiState.value = OcrUiState()
    }

    /**
     * Default arguments are read from uiState when the call is made. A null or blank carrier
     * becomes "Nao informada", a null tracking code becomes an empty string, and textoOcr falls
     * back to the last text read.
     */
    fun registrarEncomenda(
    moradorId: String,
    transportadora: String =
        _uiState.value.dadosEtiqueta?.transportadora
            ?.takeIf { it.isNotBlank() }
            ?: "Nao informada",

    codigoRastreio: String =
        _uiState.value.dadosEtiqueta?.codigoRastreio
            ?: "",

    textoOcr: String =
        _uiState.value.textoLido
) {
    viewModelScope.launch {

        // funcionarioId is always passed as 0L here, and nothing from the save is written back to
        // uiState.
        repository.salvarEncomenda(
            moradorId = moradorId,
            funcionarioId = 0L,
            transportadora = transportadora,
            codigoRastreio = codigoRastreio,
            textoOcr = textoOcr
        )
    }
}
    fun lerEtiquetaComCamera(
        context: Context,
        imageCapture: ImageCapture?
    ) {
        // The capture use case may not be bound yet. Fail fast with a message instead of leaving
        // carregando set.
        if (imageCapture == null) {
            _uiState.value = _uiState.value.copy(
                erro = "Camera ainda nao esta pronta."
            )
            return
        }

        // Clearing erro here stops a message from an earlier attempt from showing while this
        // capture runs.
        _uiState.value = _uiState.value.copy(
            carregando = true,
            erro = null
        )

        // The main executor runs the capture callbacks on the main thread, so the state updates
        // inside them happen there.
        imageCapture.takePicture(
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageCapturedCallback() {

                override fun onCaptureSuccess(image: ImageProxy) {
                    processarImagem(image)
                }

                override fun onError(exception: ImageCaptureException) {
                    _uiState.value = _uiState.value.copy(
                        carregando = false,
                        erro = exception.message ?: "Nao foi possivel capturar a imagem."
                    )
                }
            }
        )
    }

    private fun processarImagem(imageProxy: ImageProxy) {
        // Each exit path below closes the proxy: the null branch does it at once, and the
        // recognizer listeners do it when they finish.
        val mediaImage = imageProxy.image

        if (mediaImage == null) {
            imageProxy.close()

            _uiState.value = _uiState.value.copy(
                carregando = false,
                erro = "Imagem invalida."
            )

            return
        }

        // Passing the rotation reported by the camera lets the recognizer read text in a photo
        // taken sideways.
        val inputImage = InputImage.fromMediaImage(
            mediaImage,
            imageProxy.imageInfo.rotationDegrees
        )

        val recognizer = TextRecognition.getClient(
            TextRecognizerOptions.DEFAULT_OPTIONS
        )

        recognizer.process(inputImage)
            .addOnSuccessListener { resultado ->
                imageProxy.close()

                // Because analisarTexto suspends on the repository, it needs a coroutine, and
                // carregando stays true until it completes.
                viewModelScope.launch {
                    analisarTexto(resultado.text)
                }
            }
            .addOnFailureListener { exception ->
                imageProxy.close()

                _uiState.value = _uiState.value.copy(
                    carregando = false,
                    erro = exception.message ?: "Nao foi possivel ler a etiqueta."
                )
            }
            // Each capture's recognizer is closed once its result is in, releasing its model.
            .addOnCompleteListener { recognizer.close() }
    }

    private suspend fun analisarTexto(textoBruto: String) {

        val dados =
            EtiquetaParser.analisar(textoBruto)

        // first() takes a one-time snapshot of the residents, so residents added later do not
        // affect this result.
        val moradores =
            repository.listarMoradores().first()

        // =====================================
        // LOG OCR
        // =====================================

       Log.d("VALREREL_OCR", "==========================")

       // Both the raw label text and, below, each resident's name, address and WhatsApp go to
       // logcat under these tags.
       Log.d("VALREREL_OCR", textoBruto)

       Log.d(
           "VALREREL_OCR",
           """
Nome........: ${dados.possivelNome}
Endereco....: ${dados.endereco}
Complemento.: ${dados.complemento}
CEP.........: ${dados.cep}
CPF.........: ${dados.cpf}
Transport...: ${dados.transportadora}
Codigo......: ${dados.codigoRastreio}
        """.trimIndent()
       )

       moradores.forEach { morador ->

           Log.d(
               "VALREREL_MATCH",
               """
Morador.....: ${morador.nome}
Endereco....: ${morador.endereco}
Complemento.: ${morador.complemento}
Whatsapp....: ${morador.whatsapp}
            """.trimIndent()
           )
       }

        // =====================================
        // MATCH
        // =====================================

        val textoParaMatch =

            buildString {

                // The matcher gets the raw text followed by each parsed field on its own line, so
                // a hit can come from either source.
                appendLine(textoBruto)

                appendLine(dados.possivelNome)

                appendLine(dados.endereco)

                appendLine(dados.complemento)

                appendLine(dados.cep)

                appendLine(dados.cpf)
            }

        // Every stored resident is passed in, and MatchEngine alone decides which of them are
        // returned as candidates.
        val possiveisMoradores =
            matchEngine.encontrarPossiveisMoradores(
                textoEtiqueta = textoParaMatch,
                moradores = moradores
            )

        // carregando is cleared only here or on an error path. An empty match list still stores
        // the text and parsed data, so the user can register the parcel by hand.
        _uiState.value =
            _uiState.value.copy(

                carregando = false,

                textoLido = textoBruto,

                dadosEtiqueta = dados,

                matches =
                    possiveisMoradores,

                erro =
                    if (possiveisMoradores.isEmpty())
                        "Nenhum morador encontrado."
                    else
                        null
            )
    }
}
