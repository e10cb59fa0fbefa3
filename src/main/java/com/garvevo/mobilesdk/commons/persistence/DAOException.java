/*
 * Persistence-layer exception that carries an ErrorCause; each constructor passes its arguments
 * unchanged to the BaseException constructor with the same parameters.
 */
package com.garvevo.mobilesdk.commons.persistence;

import com.garvevo.mobilesdk.publisher.BaseException;
import com.garvevo.mobilesdk.publisher.ErrorCause;

public class DAOException extends BaseException
{
    /**
     * Fixed serialization id, so serialized instances stay compatible while the class layout is
     * unchanged.
     */
    private static final long serialVersionUID = -1733493188741481436L;

    public DAOException(ErrorCause errorCause)
    {
        super(errorCause);
    }

    public DAOException(ErrorCause errorCause, String msg, Throwable t)
    {
        super(errorCause, msg, t);
    }

    public DAOException(ErrorCause errorCause, String msg)
    {
        super(errorCause, msg);
    }

    public DAOException(ErrorCause errorCause, Throwable t)
    {
        super(errorCause, t);
    }
}
