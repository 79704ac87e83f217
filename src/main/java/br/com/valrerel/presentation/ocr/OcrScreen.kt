/*
 * Reads a package label, either from the back camera or from typed text, and hands it to
 * OcrViewModel. The screen then shows the parsed label data and the scored resident matches. The
 * camera path runs only after the CAMERA permission is granted. CameraX is then bound to the
 * lifecycle owner with a preview and an ImageCapture, and that capture object goes to the
 * ViewModel on each tap. Typed text lives in local remembered state, apart from the ViewModel.
 * Choosing a match calls registrarEncomenda and then navigates to the encomendas route.
 */
package br.com.valrerel.presentation.ocr

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import br.com.valrerel.ocr.OcrViewModel
import br.com.valrerel.presentation.components.BrandHeader

@Composable
fun OcrScreen(navController: NavController) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // viewModel() keeps one OcrViewModel per ViewModelStoreOwner, so results outlive
    // recomposition.
    val vm: OcrViewModel = viewModel()
    val uiState by vm.uiState.collectAsState()
    // The typed label text is local to this composition; Limpar clears it, and only Analisar texto
    // sends it.
    var texto by remember { mutableStateOf("") }
    // Seeded from the current permission, so a camera already granted skips the request button.
    var permitido by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        )
    }
    // The permission result overwrites permitido, so a denial keeps the request button on screen
    // for another try.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { permitido = it }
    // Stays null until the camera is bound; the ViewModel then reports "Camera ainda nao esta pronta.".
    var imageCapture by remember { mutableStateOf<ImageCapture?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        BrandHeader()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text("Ler etiqueta", style = MaterialTheme.typography.headlineMedium)
            OutlinedButton(onClick = { navController.popBackStack() }) { Text("Voltar") }
        }

        if (!permitido) {
            Button(onClick = { launcher.launch(Manifest.permission.CAMERA) }, modifier = Modifier.fillMaxWidth()) {
                Text("Permitir camera")
            }
        } else {
            // Remembered so that the same view instance goes to AndroidView and to the preview's
            // surface provider.
            val previewView = remember { PreviewView(context) }
            AndroidView(factory = { previewView }, modifier = Modifier.fillMaxWidth().height(260.dp))
            // Keyed on the lifecycle owner, so binding runs once per owner and reruns only when
            // that owner changes.
            LaunchedEffect(lifecycleOwner) {
                // Without a camera (or a CameraX backend) this fails and imageCapture stays null.
                try {
                    val future = ProcessCameraProvider.getInstance(context)
                    // getInstance returns a future. The listener runs on the main executor once
                    // the provider is ready, so the state writes below happen on the main thread.
                    future.addListener({
                        try {
                            val provider = future.get()
                            val preview = Preview.Builder().build()
                            preview.setSurfaceProvider(previewView.surfaceProvider)
                            val capture = ImageCapture.Builder().build()
                            // Clears any earlier use cases so that a rerun starts from nothing
                            // bound.
                            provider.unbindAll()
                            // Binding to the lifecycle owner lets CameraX start and stop the
                            // camera along with that owner.
                            provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                            // Setting this state is what gives the read button a real capture;
                            // until then the button passes null.
                            imageCapture = capture
                        } catch (e: Exception) {
                            imageCapture = null
                        }
                    }, ContextCompat.getMainExecutor(context))
                } catch (e: Exception) {
                    imageCapture = null
                }
            }
            // Passes whatever capture is current, possibly null, and leaves error reporting to the
            // ViewModel.
            Button(onClick = { vm.lerEtiquetaComCamera(context, imageCapture) }, modifier = Modifier.fillMaxWidth()) {
                Text("Ler etiqueta com a camera")
            }
        }

        // Typed or pasted label text gives the analysis an input that does not depend on the
        // camera.
        OutlinedTextField(
            value = texto,
            onValueChange = { texto = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Texto da etiqueta") },
            minLines = 3
        )
        Button(onClick = { vm.analisarTextoManual(texto) }, modifier = Modifier.fillMaxWidth()) { Text("Analisar texto") }
        // Clears both the ViewModel result and the local text, since the two are held separately.
        OutlinedButton(
            onClick = {
                vm.limparResultado()
                texto = ""
            },
            modifier = Modifier.fillMaxWidth()
        ) { Text("Limpar") }

        // A spinner shows while carregando is true, and any erro text is shown independently of
        // it.
        if (uiState.carregando) CircularProgressIndicator()
        uiState.erro?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        uiState.dadosEtiqueta?.let { d ->
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("Dados da etiqueta", style = MaterialTheme.typography.titleMedium)
                    // Each label field is paired with a caption and blank ones are filtered out,
                    // so a label holding only a CEP shows one line.
                    listOf(
                        "Nome" to d.possivelNome,
                        "Endereco" to d.endereco,
                        "Complemento" to d.complemento,
                        "CEP" to d.cep,
                        "CPF" to d.cpf,
                        "Transportadora" to d.transportadora,
                        "Codigo" to d.codigoRastreio
                    ).filter { it.second.isNotBlank() }.forEach { (rotulo, valor) -> Text("$rotulo: $valor") }
                }
            }
        }

        // Each match shows the resident, the numeric score and the joined reasons, in the order
        // the ViewModel supplies them.
        uiState.matches.forEach { match ->
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(match.morador.nome, style = MaterialTheme.typography.titleSmall)
                    Text("Pontuacao: ${match.pontuacao}")
                    Text(match.motivos.joinToString(", "), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // Navigation follows registrarEncomenda in the same click, without waiting on
                    // any result from it.
                    Button(
                        onClick = {
                            vm.registrarEncomenda(match.morador.id)
                            navController.navigate("encomendas")
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("Registrar encomenda") }
                }
            }
        }
    }
}
