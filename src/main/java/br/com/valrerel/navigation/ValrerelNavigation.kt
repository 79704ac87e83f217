/*
 * Builds the app's single navigation graph. One controller is remembered across recompositions and
 * handed to every screen, so each screen navigates by the route strings in Routes. The graph opens
 * on the login screen. Every destination is a fixed route except the receipt, which carries an id
 * in its path.
 */
package br.com.valrerel.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import br.com.valrerel.presentation.billing.BillingScreen
import br.com.valrerel.presentation.configuracoes.ConfiguracoesScreen
import br.com.valrerel.presentation.dashboard.DashboardScreen
import br.com.valrerel.presentation.encomendas.EncomendasScreen
import br.com.valrerel.presentation.funcionarios.FuncionariosScreen
import br.com.valrerel.presentation.login.LoginScreen
import br.com.valrerel.presentation.moradores.MoradoresScreen
import br.com.valrerel.presentation.ocr.OcrScreen
import br.com.valrerel.presentation.recibo.ReciboEntregaScreen
import br.com.valrerel.presentation.register.RegisterScreen

@Composable
fun ValrerelNavigation() {
    val navController = rememberNavController()
    // Login is the start destination, so the back stack always begins there.
    NavHost(navController = navController, startDestination = Routes.LOGIN) {
        composable(Routes.LOGIN) { LoginScreen(navController) }
        composable(Routes.REGISTER) { RegisterScreen(navController) }
        composable(Routes.DASHBOARD) { DashboardScreen(navController) }
        composable(Routes.MORADORES) { MoradoresScreen(navController) }
        composable(Routes.FUNCIONARIOS) { FuncionariosScreen(navController) }
        composable(Routes.ENCOMENDAS) { EncomendasScreen(navController) }
        composable(Routes.CONFIGURACOES) { ConfiguracoesScreen(navController) }
        composable(Routes.OCR) { OcrScreen(navController) }
        composable(Routes.BILLING) { BillingScreen(navController) }
        // Paths built by Routes.reciboEntrega(id) match this pattern. No argument type is
        // declared, so Navigation stores the id as a string, and the id is not passed to the
        // screen as a parameter.
        composable(Routes.RECIBO_ENTREGA_ROUTE) { ReciboEntregaScreen(navController) }
    }
}
