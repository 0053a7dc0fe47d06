package com.zenrilio.app.model.booking.insurancecriteria;

/**
 * An answer to an insurance criterion whose
 * type is BOOLEAN: the value is sent as a JSON boolean.
 */
public class NewInsuranceCriteriaBoolean extends NewInsuranceCriteria {

    /**
     * The Boolean parameter keeps non-boolean answers out of BOOLEAN criteria.
     */
    public NewInsuranceCriteriaBoolean(Long id, Boolean value, boolean criteriaValid) {
        super(id, value, criteriaValid);
    }
}
