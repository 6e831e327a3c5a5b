package br.com.pelveria.faces;

/**
 * Constantes relacionadas a integração com a camada de apresentação.
 */
public class ConstantFaces {
    public static final String PARAMETER_REQUEST_TASK_ID = "taskId";

    public static final String REVOKE_TASK_ON_CANCEL_RETURN = "revokeTask";
}
