package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.faces.parameter.BaseParameterController;

/**
 * Aplicação de exemplo: tela de parâmetros (paginas/parameter/parameter.xhtml) com os parâmetros
 * dispostos no package-info deste pacote.
 */
@PelveRiaViewScoped
public class ParameterController extends BaseParameterController<ParameterService> {
}
