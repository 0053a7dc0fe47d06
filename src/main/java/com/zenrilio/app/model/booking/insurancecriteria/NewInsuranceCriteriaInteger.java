package com.zenrilio.app.model.booking.insurancecriteria;

/**
 * An answer to an insurance criterion whose
 * type is INTEGER: the value is sent as a JSON integer.
 */
public class NewInsuranceCriteriaInteger extends NewInsuranceCriteria {

    /**
     * The Integer parameter keeps non-integer answers out of INTEGER criteria.
     */
    public NewInsuranceCriteriaInteger(Long id, Integer value, boolean criteriaValid) {
        super(id, value, criteriaValid);
    }
}
