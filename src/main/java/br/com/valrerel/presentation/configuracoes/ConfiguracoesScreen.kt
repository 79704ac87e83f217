/*
 * Read-only settings screen that observes the current company row in the local Room database. It
 * shows the company's registration data, plan and status, or a placeholder when there is none. The
 * flow is collected with null as its first value, so the placeholder also shows briefly before the
 * first query result arrives. Voltar pops the back stack, and nothing on this screen writes data.
 */
package br.com.valrerel.presentation.configuracoes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.presentation.components.BrandHeader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ConfiguracoesScreen(navController: NavController) {
    // The database is reached through getInstance with the composition's context, not through a
    // ViewModel, so the query is collected only while this composable stays composed.
    val context = LocalContext.current
    // The flow is remembered so recomposition keeps the same Room query instead of starting a new one.
    val empresa by remember { ValrerelDatabase.getInstance(context).empresaDao().observarEmpresaAtual() }.collectAsState(initial = null)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        BrandHeader()
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text("Configuracoes", style = MaterialTheme.typography.headlineMedium)
            OutlinedButton(onClick = { navController.popBackStack() }) { Text("Voltar") }
        }

        // Copied into a local val so the null check can smart cast it; a delegated property cannot
        // be smart cast.
        val e = empresa
        if (e == null) {
            Text("Nenhuma empresa cadastrada.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        } else {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Falls back to razaoSocial when nomeFantasia is blank, so a value of "" or "
                    // " shows the legal name instead.
                    Text("Empresa: ${e.nomeFantasia.ifBlank { e.razaoSocial }}", style = MaterialTheme.typography.titleMedium)
                    Text("CNPJ: ${e.cnpj}")
                    Text("WhatsApp: ${e.telefone}")
                    Text("E-mail: ${e.email}")
                    Text("Plano: ${e.plano}")
                    Text("Status: ${e.status}")
                    // dataExpiracao is treated as epoch milliseconds and shown in Brazilian
                    // day/month/year form, in the device's time zone.
                    Text("Fim do periodo de teste: ${SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(Date(e.dataExpiracao))}")
                }
            }
        }
    }
}
