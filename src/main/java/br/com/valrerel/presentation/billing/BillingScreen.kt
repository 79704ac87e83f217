/*
 * Renders a billing screen in Jetpack Compose from the state of a BillingViewModel, which it
 * collects so that the screen recomposes whenever that state changes. The layout shows, in order,
 * any loading, error and success feedback, the current subscription, the plan cards and the
 * payment cards. Each plan card's button calls selecionarPlano with its own plan, "Atualizar"
 * calls carregar, and the back button pops the navigation stack. Private helpers format amounts as
 * Brazilian reais and turn very large limits into a fixed label.
 */
package br.com.valrerel.presentation.billing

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import br.com.valrerel.data.remote.dto.PagamentoDTO
import br.com.valrerel.data.remote.dto.PlanoDTO
import br.com.valrerel.presentation.components.BrandHeader
import java.text.NumberFormat
import java.util.Locale

@Composable
fun BillingScreen(navController: NavController) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same one
    // survives recomposition and configuration changes.
    val vm: BillingViewModel = viewModel()
    // Each new uiState value recomposes this function, so every section below reads the same
    // snapshot.
    val state by vm.uiState.collectAsState()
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
            Text("Assinatura", style = MaterialTheme.typography.headlineMedium)
            OutlinedButton(onClick = { navController.popBackStack() }) { Text("Voltar") }
        }

        // The spinner is added above the other sections rather than replacing them, so data
        // already loaded stays visible during a reload.
        if (state.carregando) {
            CircularProgressIndicator()
        }

        // Error and success messages are independent, so both show if both are set.
        state.mensagemErro?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }

        state.mensagemSucesso?.let {
            Text(it, color = MaterialTheme.colorScheme.primary)
        }

        ElevatedCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Status atual", style = MaterialTheme.typography.titleMedium)
                val assinatura = state.assinatura
                Text("Status: ${assinatura?.status ?: "Sem assinatura"}")
                // Access text depends only on the assinaturaAtiva flag, not on the status string
                // shown above it.
                Text(if (state.assinaturaAtiva) "Acesso liberado" else "Acesso pendente")
                assinatura?.vencimento?.let { Text("Vencimento: $it") }
            }
        }

        Text("Planos", style = MaterialTheme.typography.titleMedium)
        // The empty message is hidden while loading so it does not flash before plans arrive; the
        // payments check at 86 has no such guard.
        if (state.planos.isEmpty() && !state.carregando) {
            Text("Nenhum plano ativo encontrado.")
        }
        // Each lambda captures its own plano, so a button selects the plan on its card.
        state.planos.forEach { plano ->
            PlanoCard(plano = plano, onSelecionar = { vm.selecionarPlano(plano) })
        }

        Text("Pagamentos", style = MaterialTheme.typography.titleMedium)
        if (state.pagamentos.isEmpty()) {
            Text("Nenhum pagamento encontrado.")
        } else {
            state.pagamentos.forEach { pagamento ->
                PagamentoCard(pagamento = pagamento)
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        Button(
            onClick = { vm.carregar() },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Atualizar")
        }
    }
}

@Composable
private fun PlanoCard(
    plano: PlanoDTO,
    onSelecionar: () -> Unit
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(plano.nome, style = MaterialTheme.typography.titleMedium)
            plano.descricao?.let { Text(it) }
            Text("Valor: ${formatarMoeda(plano.valor)}")
            Text("Moradores: ${limiteTexto(plano.limite_moradores)}")
            Text("Funcionarios: ${limiteTexto(plano.limite_funcionarios)}")
            // Unlike the two limits above, this one is nullable, and the line is left out when it
            // is null.
            plano.limite_encomendas_mes?.let { Text("Encomendas/mes: ${limiteTexto(it)}") }
            Button(onClick = onSelecionar, modifier = Modifier.fillMaxWidth()) {
                Text("Selecionar plano")
            }
        }
    }
}

@Composable
private fun PagamentoCard(
    pagamento: PagamentoDTO
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("Pagamento", style = MaterialTheme.typography.titleMedium)
            Text("Status: ${pagamento.status}")
            Text("Valor: ${formatarMoeda(pagamento.valor)}")
            pagamento.vencimento?.let { Text("Vencimento: $it") }
            pagamento.invoice_url?.let { Text("Link: $it") }
        }
    }
}

private fun formatarMoeda(valor: Double): String {
    // A new formatter is created on each call; with pt-BR, 49.9 becomes "R$" followed by "49,90",
    // using a comma for decimals and two fraction digits.
    val formatter = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
    return formatter.format(valor)
}

// Limites a partir de 999999 são tratados como ilimitados
private fun limiteTexto(valor: Int): String {
    // For example, 999999 or anything larger gives "Ilimitado", while 50 gives "50"; negative
    // values are printed as numbers.
    return if (valor >= 999_999) "Ilimitado" else valor.toString()
}
