package br.com.norrorex.makaduevento.data.model.backendDTO.response.whiteLabel

// Type 1 shows every event, type 2 only those of its institution.
class WhiteLabelDTO(val typeId: Int, val institution: InstitutionDTO?)

class InstitutionDTO(val id: String)
