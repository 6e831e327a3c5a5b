package br.com.pelveria.faces.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Endereço de rede do cliente do request atual.
 */
public final class MacAddressUtils {

    private MacAddressUtils() {
    }

    /**
     * IP do cliente: o primeiro de X-Forwarded-For quando passou por proxy, senão o remoto.
     */
    public static String getIpAddr() {
        HttpServletRequest request = JsfUtils.getRequest();
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && !forwarded.isBlank()) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
