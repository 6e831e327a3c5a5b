/*
 * Lado do navegador das mensagens de JavaScriptUtils: caixa de mensagem no corpo da página
 * (sucesso, advertência e erro, com ou sem redirecionamento) e a mensagem de processamento.
 * Os toasts do cabeçalho são do toastr.
 */
function pelveriaMessageBody(kind, page, title, message, labelButton) {
    var box = $('#pelveriaMessageBody');
    box.attr('class', 'pelveria-message-body pelveria-' + kind);
    box.find('.pelveria-message-title').text(title);
    box.find('.pelveria-message-text').html(message);
    box.find('button').text(labelButton).off('click').on('click', function () {
        box.hide();
        if (page) {
            window.location.href = page;
        }
    });
    hideMessageProcess();
    box.show();
}

function showMessageBodySuccessNoRedirect(title, message, labelCancel, labelButton) {
    pelveriaMessageBody('success', null, title, message, labelButton);
}

function showMessageBodySuccessRedirect(page, title, message, labelCancel, labelButton) {
    pelveriaMessageBody('success', page, title, message, labelButton);
}

function showMessageBodyWarningNoRedirect(title, message, labelCancel, labelButton) {
    pelveriaMessageBody('warning', null, title, message, labelButton);
}

function showMessageBodyWarningWideNoRedirect(title, message, labelCancel, labelButton) {
    pelveriaMessageBody('warning wide', null, title, message, labelButton);
}

function showMessageBodyWarningRedirect(page, title, message, labelCancel, labelButton) {
    pelveriaMessageBody('warning', page, title, message, labelButton);
}

function showMessageBodyWarningWideRedirect(page, title, message, labelCancel, labelButton) {
    pelveriaMessageBody('warning wide', page, title, message, labelButton);
}

function showMessageBodyErrorNoRedirect(title, message, labelCancel, labelButton) {
    pelveriaMessageBody('error', null, title, message, labelButton);
}

function showMessageBodyErrorRedirect(page, title, message, labelCancel, labelButton) {
    pelveriaMessageBody('error', page, title, message, labelButton);
}

function showMessageProcess(hideButton, label) {
    var box = $('#pelveriaMessageProcess');
    if (label) {
        box.find('.pelveria-message-text').text(label);
    }
    box.find('button').toggle(!hideButton);
    box.show();
}

function hideMessageProcess() {
    $('#pelveriaMessageProcess').hide();
}

function showMessageProcessReturnLastPage() {
    showMessageProcess(true);
    window.history.back();
}

/* Abre ou fecha o painel de um detalhe (BaseDataDetail: collapse('show') e collapse('hide')). */
$.fn.collapse = function (action) {
    return this.toggle(action === 'show');
};
