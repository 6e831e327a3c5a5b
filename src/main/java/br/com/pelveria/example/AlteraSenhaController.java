/*
 * Example password change over `ExampleUser`'s in-memory store. `validNewPassword` checks, in
 * order, the current password (only when `isValidaSenhaAtual` holds), that the new and
 * confirmation values are not empty, and that the two match. It throws `ValidationException` at
 * the first failure. `updatePassword` then stores the new value.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.controller.BaseAlteraSenhaController;

/**
 * Aplicação de exemplo: troca da senha de um {@link ExampleUser}.
 */
@PelveRiaViewScoped
public class AlteraSenhaController extends BaseAlteraSenhaController {

    @Override
    public void validNewPassword(String login, String senhaAtual, String novaSenha, String confirmaSenha) {
        if (isValidaSenhaAtual()) {
            // `check` throws on a wrong login or password, so none of the checks below run in that
            // case.
            ExampleUser.check(login, senhaAtual);
        }
        if (novaSenha == null || novaSenha.isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundle("required.novaSenhaObrigatorio"));
        }
        if (confirmaSenha == null || confirmaSenha.isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundle("required.confirmaSenhaObrigatorio"));
        }
        // An exact, case-sensitive comparison; both values are already known to be non-empty here.
        if (!novaSenha.equals(confirmaSenha)) {
            throw new ValidationException(BundleUtils.messageBundle("message.confirmaSenhaDiferenteNovaSenha"));
        }
    }

    @Override
    public void updatePassword(String login, String novaSenha) {
        ExampleUser.changePassword(login, novaSenha);
    }
}
