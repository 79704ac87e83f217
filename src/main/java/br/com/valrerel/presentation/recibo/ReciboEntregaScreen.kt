/*
 * Compose screen for recording a parcel pickup receipt. It shows the parcel data from
 * ReciboEntregaViewModel's state, gathers the pickup person's details and a drawn signature, and
 * sends them with enviarRecibo. Edits flow back through the alterar* callbacks, and each new state
 * recomposes the screen. Once enviado is true, the form locks and PDF actions appear. Those
 * actions depend on pdfUri and call gerarPdf while it is still null.
 */
package br.com.valrerel.presentation.recibo

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import br.com.valrerel.presentation.components.BrandHeader

@Composable
fun ReciboEntregaScreen(navController: NavController) {
    val context = LocalContext.current
    // viewModel() returns the same instance for the owning ViewModelStoreOwner, so the form state
    // outlives recompositions and configuration changes.
    val vm: ReciboEntregaViewModel = viewModel()
    // The by-delegate reads the latest collected value, and every new state emitted by uiState
    // triggers a recomposition.
    val uiState by vm.uiState.collectAsState()
    // The controller holds the drawn strokes and must be remembered, or each recomposition would
    // wipe the signature. Plain remember, unlike rememberSaveable, does not keep it across
    // activity recreation.
    val signatureController = remember { SignaturePadController() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        BrandHeader()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text("Recibo de entrega", style = MaterialTheme.typography.headlineMedium)
            OutlinedButton(onClick = { navController.popBackStack() }) { Text("Voltar") }
        }

        // The spinner, error and success lines are independent, so more than one can show at the
        // same time if the state sets them together.
        if (uiState.carregando) CircularProgressIndicator()
        uiState.mensagemErro?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        uiState.mensagemSucesso?.let { Text(it, color = MaterialTheme.colorScheme.primary) }

        ElevatedCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Dados da encomenda", style = MaterialTheme.typography.titleMedium)
                Text("Morador: ${uiState.nomeMorador}")
                Text("Endereco: ${uiState.enderecoMorador}")
                if (uiState.complementoMorador.isNotBlank()) Text("Complemento: ${uiState.complementoMorador}")
                if (uiState.whatsappMorador.isNotBlank()) Text("WhatsApp: ${uiState.whatsappMorador}")
                // ifBlank covers both empty and whitespace-only values. For example, "  " is shown
                // as "Nao informada".
                Text("Transportadora: ${uiState.transportadora.ifBlank { "Nao informada" }}")
                if (uiState.codigoRastreio.isNotBlank()) Text("Codigo: ${uiState.codigoRastreio}")
            }
        }

        ElevatedCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Quem esta retirando", style = MaterialTheme.typography.titleMedium)
                // Every field is disabled once enviado is true, so the saved receipt data can no
                // longer be edited on screen.
                OutlinedTextField(
                    value = uiState.nomeRetirante,
                    onValueChange = vm::alterarNomeRetirante,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Nome completo") },
                    singleLine = true,
                    enabled = !uiState.enviado
                )
                OutlinedTextField(
                    value = uiState.documentoRetirante,
                    onValueChange = vm::alterarDocumentoRetirante,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("CPF ou documento") },
                    singleLine = true,
                    enabled = !uiState.enviado
                )
                OutlinedTextField(
                    value = uiState.vinculoRetirante,
                    onValueChange = vm::alterarVinculoRetirante,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Vinculo com o morador (familiar, funcionario, etc.)") },
                    singleLine = true,
                    enabled = !uiState.enviado
                )
                OutlinedTextField(
                    value = uiState.observacoes,
                    onValueChange = vm::alterarObservacoes,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Observacoes") },
                    minLines = 2,
                    enabled = !uiState.enviado
                )
            }
        }

        // The signature card and the save button are only in the composition before sending. After
        // enviado turns true the pad disappears, but the remembered controller keeps its strokes.
        if (!uiState.enviado) {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text("Assinatura", style = MaterialTheme.typography.titleMedium)
                    SignaturePad(controller = signatureController)
                    OutlinedButton(
                        onClick = { signatureController.clear() },
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("Limpar assinatura") }
                }
            }

            // The signature is encoded at tap time from whatever is currently drawn. Disabling the
            // button while carregando blocks a second send during the first.
            Button(
                onClick = {
                    vm.enviarRecibo(signatureController.toBase64())
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !uiState.carregando
            ) {
                Text("Salvar recibo")
            }
        }

        if (uiState.enviado) {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text("Recibo salvo com sucesso", style = MaterialTheme.typography.titleMedium)
                    // This button always asks for a new PDF. The three buttons below only fall
                    // back to it when no uri exists yet.
                    Button(onClick = { vm.gerarPdf() }, modifier = Modifier.fillMaxWidth()) { Text("Gerar PDF") }
                    Button(
                        onClick = { uiState.pdfUri?.let { abrirPdf(context, it) } ?: vm.gerarPdf() },
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("Abrir PDF") }
                    Button(
                        onClick = { uiState.pdfUri?.let { compartilharPdf(context, it) } ?: vm.gerarPdf() },
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("Compartilhar") }
                    Button(
                        onClick = {
                            uiState.pdfUri?.let { enviarEmail(context, it, uiState.emailMorador) } ?: vm.gerarPdf()
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("Enviar por e-mail") }
                }
            }
        }

        Spacer(Modifier.height(12.dp))
    }
}

/**
 * Asks an app that views PDFs to open the uri directly, without showing a chooser.
 */
private fun abrirPdf(context: Context, uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "application/pdf")
        // Without the read grant, the receiving app cannot read a content uri that belongs to this
        // app.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        compartilharPdf(context, uri)
    }
}

/**
 * Hands the PDF to any app that accepts a shared application/pdf stream.
 */
private fun compartilharPdf(context: Context, uri: Uri) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "application/pdf"
        putExtra(Intent.EXTRA_STREAM, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // Wrapping the intent in createChooser shows the system picker every time, instead of reusing
    // a default app.
    context.startActivity(Intent.createChooser(intent, "Compartilhar recibo"))
}

/**
 * Builds a send intent with the PDF attached and the recipient, subject and body filled in.
 * Because the type is application/pdf, the chooser lists any app that accepts a PDF, not only
 * email clients.
 */
private fun enviarEmail(context: Context, uri: Uri, email: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "application/pdf"
        // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
        // one-element array.
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        putExtra(Intent.EXTRA_SUBJECT, "Recibo de retirada de encomenda")
        putExtra(Intent.EXTRA_TEXT, "Segue em anexo o recibo de retirada da encomenda.")
        // The attachment travels as EXTRA_STREAM, and the read grant added on the next line lets
        // the receiving app open it.
        putExtra(Intent.EXTRA_STREAM, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(intent, "Enviar recibo por e-mail"))
}
